/*
 * Settings screen that stores five on/off switches and a phone number in SharedPreferences and
 * mirrors them into public static fields. Switch flags go to "SettingActivity_suo_bt" as the
 * strings "1" or "0", and the number goes to "SettingActivity_suo_ed" under "sjh". onCreate binds
 * the views and then runs the choose loaders, which read the stored values into the switches and
 * static fields, before it registers any change listener. Each listener then writes its flag,
 * commits, and updates visibility and the static copies. swb1 controls the phone-number section R1
 * and swb2 controls R2. A number is saved only if isMobileNO accepts it.
 */
package com.elmelix.audiocapture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.suke.widget.SwitchButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import view.setBar;

public class SettingActivity extends AppCompatActivity {

    /**
     * R1 is shown only while swb1 is checked and R2 only while swb2 is checked; tapping shipei
     * opens Setting_shipei.
     */
    RelativeLayout R1, R2,shipei;
    SwitchButton swb1, swb2, swb3, swb4,swb5;
    /**
     * Static copies of the stored flags, "1" for on and "0" otherwise. They stay "0" until this
     * activity loads or changes them. choose6 sets only swb5, so suo5 changes only inside swb5's
     * listener.
     */
    public static String suo = "0", suo2 = "0", suo3="0", suo4="0",suo5="0";
    /**
     * Holds the last accepted phone number. "0" means none, the same default choose3 uses when
     * reading the preference.
     */
    public static String sjh = "0";
    EditText sjh_Ed;
    Button queding_bt, xiugai_bt;
    ImageView suo_Im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_chinese);
        setBar.setStatusBarColor(this, getColor(R.color.blue));
        View title_in = findViewById(R.id.title_in);
        TextView title = title_in.findViewById(R.id.title);
        title.setText("设置");
        ImageView back = title_in.findViewById(R.id.back_icon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swb1 = findViewById(R.id.details_swb);
        swb2 = findViewById(R.id.details_swb2);
        swb3 = findViewById(R.id.details_swb3);
        swb4 = findViewById(R.id.details_swb4);
        swb5 = findViewById(R.id.details_swb5);
        queding_bt = findViewById(R.id.setting_queding_bt);
        xiugai_bt = findViewById(R.id.setting_xiugai_bt);
        sjh_Ed = findViewById(R.id.setting_sjh_e1);
        suo_Im = findViewById(R.id.setting_suo_im);
        R1 = findViewById(R.id.setting_R1);
        R2 = findViewById(R.id.setting_R2);
        shipei = findViewById(R.id.setting_shipei_R1);
        shipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,Setting_shipei.class);
                startActivity(intent);
            }
        });
        // Order matters here: choose2 reads swb1's state set by choose1, and choose5 reads swb2's
        // state set by choose4. All loaders run before the listeners below exist, so their
        // setChecked calls happen while no change listener is set.
        choose1();
        choose4();
        choose5();
        choose2();
        choose6();
        Log.i("sww",suo3+"::"+suo4);
        swb1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // choose2 updates R1's visibility for the new state, and choose3 refreshes the
                // number field and buttons. After the commit, choose1 reads the flag back into
                // suo; for example, checking the switch stores "1" and suo becomes "1".
                SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Log.i("suosuo", String.valueOf(isChecked));
                if (isChecked) {
                    choose2();
                    editor.putString("suo", "1");
                    choose3();
                } else {
                    choose2();
                    editor.putString("suo", "0");
                    choose3();
                }
                // commit writes the value before choose1 reads it back on the next line.
                editor.commit();
                choose1();
            }
        });
        queding_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("sjhhh", sjh_Ed.getText().toString());


                // A rejected number is not stored; the field is cleared and a toast asks for a
                // valid number.
                if (isMobileNO(sjh_Ed.getText().toString())) {
                    sjh = sjh_Ed.getText().toString();
                    SharedPreferences sp = getSharedPreferences("SettingActivity_suo_ed", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("sjh", "" + sjh_Ed.getText().toString());
                    editor.commit();
                    // With a number now stored, choose3 hides queding_bt and shows xiugai_bt.
                    choose3();
                } else {
                    sjh_Ed.setText("");
                    Toast.makeText(SettingActivity.this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        xiugai_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same validation and storage as queding_bt. After choose3 runs,
                // xiugai_bt stays the visible button.
                if (isMobileNO(sjh_Ed.getText().toString())) {
                    sjh = sjh_Ed.getText().toString();
                    SharedPreferences sp = getSharedPreferences("SettingActivity_suo_ed", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("sjh", sjh_Ed.getText().toString());
                    editor.commit();
                    choose3();
                } else {
                    sjh_Ed.setText("");
                    Toast.makeText(SettingActivity.this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        swb2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isChecked) {
                    // Unchecking resets only the in-memory suo3 and suo4. The stored "suo3" and
                    // "suo4" keys are kept, so choose5 can restore them when swb2 is checked
                    // again.
                    R2.setVisibility(View.VISIBLE);
                    editor.putString("suo2", "1");
                } else {
                    R2.setVisibility(View.GONE);
                    suo3="0";
                    suo4="0";
                    editor.putString("suo2", "0");
                }
                editor.commit();
                // choose4 refreshes suo2 from the committed value, then choose5 applies R2's
                // visibility and restores swb3 and swb4.
                choose4();
                choose5();
            }
        });
        swb3.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isChecked) {
                    // swb3 and swb4 update their preference and static copy together, so the two
                    // never differ after a toggle.
                    editor.putString("suo3", "1");
                    suo3="1";
                } else {
                    editor.putString("suo3", "0");
                    suo3="0";
                }
                editor.commit();
                Log.i("sww",suo3+"::"+suo4);
            }
        });
        swb4.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isChecked) {
                    editor.putString("suo4", "1");
                    suo4="1";
                } else {
                    editor.putString("suo4", "0");
                    suo4="0";
                }
                editor.commit();
                Log.i("sww",suo3+"::"+suo4);
            }
        });
        swb5.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isChecked) {
                    editor.putString("suo5", "1");
                    // Only the flag and static copy are updated here; the toast asks the user to
                    // reopen the app.
                    suo5="1";
                    Toast.makeText(SettingActivity.this,"开启自动监测成功，请重新打开APP",Toast.LENGTH_LONG).show();
                } else {
                    editor.putString("suo5", "0");
                    suo5="0";
                    Toast.makeText(SettingActivity.this,"关闭自动监测成功，请重新打开APP",Toast.LENGTH_LONG).show();
                }
                editor.commit();
            }
        });
    }


    /**
     * Any stored value other than "1", including a missing key, counts as off.
     */
    private void choose1() {
        SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
        String get_suo = sp.getString("suo", "0");
        if (get_suo.equals("1")) {
            swb1.setChecked(true);
            suo = "1";
        } else {
            swb1.setChecked(false);
            suo = "0";
        }
    }

    /**
     * Reads swb1's current checked state, not the preference, so the caller must set swb1 first.
     */
    private void choose2() {
        if (!swb1.isChecked()) {
            R1.setVisibility(View.GONE);
        } else {
            R1.setVisibility(View.VISIBLE);
            choose3();
        }
    }

    /**
     * Both buttons are hidden first, then exactly one is shown: queding_bt when no number is
     * stored (the "0" default), otherwise xiugai_bt with the field prefilled with the stored
     * number.
     */
    private void choose3() {
        xiugai_bt.setVisibility(View.GONE);
        queding_bt.setVisibility(View.GONE);
        SharedPreferences sp = getSharedPreferences("SettingActivity_suo_ed", MODE_PRIVATE);
        String get_sjh = sp.getString("sjh", "0");
        if (get_sjh.equals("0")) {
            queding_bt.setVisibility(View.VISIBLE);
        } else {
            Log.i("suo", get_sjh);
            xiugai_bt.setVisibility(View.VISIBLE);
            sjh_Ed.setText("" + get_sjh);
        }
    }

    /**
     * Loads the stored "suo2" flag into swb2 and suo2; a missing key counts as off.
     */
    private void choose4() {
        SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
        String get_suo2 = sp.getString("suo2", "0");
        if (get_suo2.equals("1")) {
            swb2.setChecked(true);
            suo2 = "1";
        } else {
            swb2.setChecked(false);
            suo2 = "0";
        }
    }

    /**
     * Only turns swb3 and swb4 on; a stored value other than "1" leaves that switch and its static
     * copy unchanged. Depends on swb2 already reflecting the stored state.
     */
    private void choose5() {
        SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
        String get_suo3 = sp.getString("suo3", "0");
        String get_suo4 = sp.getString("suo4", "0");
        if (swb2.isChecked()) {
            R2.setVisibility(View.VISIBLE);
            if (get_suo3.equals("1")) {
                swb3.setChecked(true);
                suo3 = "1";
            }
            if (get_suo4.equals("1")) {
                swb4.setChecked(true);
                suo4 = "1";
            }
        } else {
            R2.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only swb5's checked state; suo5 is left unchanged.
     */
    private void choose6() {
        SharedPreferences sp = getSharedPreferences("SettingActivity_suo_bt", MODE_PRIVATE);
        String get_suo5 = sp.getString("suo5", "0");
        if (get_suo5.equals("1")) {
            swb5.setChecked(true);
        } else {
            swb5.setChecked(false);
        }
    }

    /**
     * Returns 0 for empty input, -1 when the whole string fails the pattern and 1 when it matches.
     */
    private static int patternint(String pattern, String mobiles) {
        //判断手机号码是否符合要求
        Pattern pattern1 = Pattern.compile(pattern);

        Matcher matcher2 = pattern1.matcher(mobiles);
        if (TextUtils.isEmpty(mobiles)) return 0;
        else if (!matcher2.matches()) return -1;
        return 1;
    }

    /**
     * Accepts 11 digits whose first three match an allowed prefix, for example "13812345678".
     */
    public boolean isMobileNO(String mobiles) {
        // Null or empty input returns false before the regex runs. "15412345678" fails because 154
        // is excluded by 15[0-35-9], and "1381234567" fails because only seven digits follow the
        // prefix instead of eight.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$");
    }
}
