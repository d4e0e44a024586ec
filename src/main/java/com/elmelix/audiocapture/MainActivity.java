/*
 * Home screen of a listening-exposure monitor: it lets the user pick adult mode (TYPE 1) or child
 * mode (TYPE 2), saves that choice in the "healthy_headset" preferences, and shows the exposure
 * ratio that QueryData reports for today or for the last seven days. Capture starts with a
 * RECORD_AUDIO check and then a media-projection request, and a granted result starts
 * MediaCaptureService in the foreground. Decibel samples come back as "CUSTOM_INTENT" broadcasts
 * and collect in the static dbList, and every 60 samples trigger a refresh through updateUI.
 * updateUI sets the wave height, the percentage texts, the once-only dialogs, the SMS request and
 * the notifications. Bluetooth ACL broadcasts connect or stop a CustomPresenter, and a timer polls
 * that presenter every minute.
 */
package com.elmelix.audiocapture;

import BriviLix.AAChartCreator.AAChartView;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.bumptech.glide.Glide;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.obnedor.waveview.WaveView;
import com.qualcomm.qti.libraries.gaia.GaiaException;
import com.scwang.wave.MultiWaveHeader;
import com.utils.DateUtils;
import com.utils.QueryData;

import gaia.CustomPresenter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;

import pub.devrel.easypermissions.EasyPermissions;

import view.CusSlidingPaneLayout;
import view.Tip_View;
import view.setBar;

/**
 * As a MessageReceiveListener the activity gets getMessage, setDevice and setNewData calls from
 * the presenter, and as the shared click listener it handles every view registered in initClick.
 */
public class MainActivity extends AppCompatActivity implements CustomPresenter.MessageReceiveListener,View.OnClickListener {
    /**
     * The device last passed to setDevice, which may be null.
     */
    BluetoothDevice device;
    /**
     * Created in onCreate after view setup and before mReceiver is registered, so ACL broadcasts
     * never reach this field while it is unset.
     */
    CustomPresenter mPresenter;
    /**
     * Wave animation whose colour set switches at 80 percent in updateUI and which starts or stops
     * with capture.
     */
    WaveView w1;
    String dB;


    /**
     * Handles Bluetooth link changes: any ACL disconnect stops the presenter service, and a
     * connect is passed on only for matching devices.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Stops the presenter service whichever device dropped its link, not only the
            // monitored one.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
                mPresenter.stopService();

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);


                // The check is a substring match, so any address that contains this fixed fragment
                // is accepted and connected through setDevice.
                if (device.getAddress().contains("A0:02:4A:80")) {
                    setDevice(device);
                }
            }
        }
    };
    /**
     * Fetched again on every startMediaProjectionRequest call.
     */
    private MediaProjectionManager mediaProjectionManager;

    /**
     * Request code and permission list for verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static, so samples are kept across activity instances while the process lives; MyReceiver
     * appends to it, Chartutils reads it, and it is cleared at 60 entries.
     */
    static ArrayList<Integer> dbList = new ArrayList<>();
    static int qiehuan=0;

    TextView tip;


    View view_2;
    TextView t1;
    CardView cardView1;
    RelativeLayout.LayoutParams layoutParams;
    public static String[] Tongzhi_title = new String[]{"你已用掉允许使用量的80%。请降低声音，以保护你的听力", "你现在已超出安全听音允许量的100%。不安全的听音行为会对听力带来风险"};

    /**
     * Indexed by sendTongZhi: 0 and 1 are today's 80 and 100 percent messages, 2 and 3 are the
     * seven-day ones.
     */
    public static String[] Tongzhi_neirong = new String[]{"今日已用掉允许使用量的80%。请降低声音，以保护你的听力", "今日已超出安全听音允许量的100%,不安全的听音行为会对听力带来风险",
            "本周已用掉允许使用量的80%。请降低声音，以保护你的听力", "本周已超出安全听音允许量的100%,不安全的听音行为会对听力带来风险"};

    /**
     * Its height is set in updateUI in proportion to the exposure percent.
     */
    MultiWaveHeader wave1;

    /**
     * UI
     */
    TextView title;
    ImageView menu_img;
    LinearLayout setting_bt,yinsi,fuwu,baohu;
    Button start_bt, stop_bt, search_bt, clear_bt, set_data, adult_bt, children_bt;
    TextView today_tv, last_seven_days_tv, tv1, tv2, log_tv, mode_tv, indexTimeTv;
    public static TextView surplus_tv;
    /**
     * Static charts; realTimeAAChart is redrawn with options for the current TYPE whenever the
     * mode changes.
     */
    static AAChartView aaChartView, realTimeAAChart;

    RelativeLayout tip_sw_rl;
    RelativeLayout main_R1;
    ImageButton details_img;
    /**
     * Static mode: 0 until a mode is chosen, 1 for adult, 2 for child; it is the only_tag used in
     * MonitorBean queries and the suffix of the once-only preference keys.
     */
    public static int TYPE = 0;
    VoiceLineView voiceLineView;
    private CusSlidingPaneLayout mSlidingPaneLayout;
    LinearLayout mode_bt;
    TextView deviceNameTv, deviceAddressTv, deviceStatusTV;

    /**
     * Shown on every second headset plug-in by HaveEarsReceiver.
     */
    Dialog_New1 dialog;
    Button queding, quxiao;
    RelativeLayout l1;
    ImageButton img2;
    LinearLayout lin1;
    //显示判断是否处于监听的状态 0则不处于监听 1则处于监听
    int isJianTing = 0;


    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver gets the current plug state at
     * once on registration, and that first event counts toward openEarsBord.
     */
    void zhuceReceiver() {

        haveEarsReceiver = new HaveEarsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(haveEarsReceiver, intentFilter);


    }

    HaveEarsReceiver haveEarsReceiver;
    /**
     * Counts plug-in events; it reaches 2 on the second plug-in, shows the dialog and resets to 0.
     */
    int openEarsBord = 0;//判断是否插入耳机了
    /**
     * 1 while a dialog opened by the headset receiver is up, so an unplug closes only a dialog
     * that this receiver opened.
     */
    int isopen = 0;
    TextView baoluliang_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        zhuceReceiver();
        dialog = new Dialog_New1(this);
        // The field sp and editor must be set before initData and any updateUI call, which read
        // and write the mode and the once-only flags.
        sp = getSharedPreferences("healthy_headset", MODE_PRIVATE);
        editor = sp.edit();

        // Hides the first-use hint views; qiehuan hides the same two views once the user switches
        // period.
        if (!MyApp.isfirst) {
            findViewById(R.id.ttt1).setVisibility(View.GONE);
            findViewById(R.id.iii1).setVisibility(View.GONE);
        }


        // initView must come first: initData writes mode_tv and may call updateUI, which uses
        // wave1, w1 and t1, and initClick wires views found there.
        initView();
        initData();
        initClick();
        // Fills MyApp.IMEI, which http_sendMsg sends as macPhone.
        initDeviceId();
        mPresenter = new CustomPresenter(this, this);
        IntentFilter aclFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        aclFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, aclFilter);

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The headset image toggles capture. Starting only marks listening once the
                // projection result arrives, while stopCapturing resets the state immediately.
                if (isJianTing == 0) {
                    startCapturing();

                } else {
                    stopCapturing();
                }
            }

        });
    }

    /**
     * Binds views, builds the mode popup, draws the empty real-time chart, plays the w1 animation
     * for 2.2 s, and starts capture by itself when the auto-monitor setting is on.
     */
    void initView() {

        LinearLayout l11=findViewById(R.id.l1l) ;
        l11.setVisibility(View.GONE);


        // This local sp shadows the field and reads the "SettingActivity_suo_bt" file, which holds
        // the suo5 auto-monitor flag.
        SharedPreferences sp=getSharedPreferences("SettingActivity_suo_bt",MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sp.edit();

        //设置状态栏颜色
        setBar.setStatusBarColor(this, getColor(R.color.blue));

        View titleView = findViewById(R.id.title_in);
        title = titleView.findViewById(R.id.title);
        title.setText("首页");
        ImageView back_icon = titleView.findViewById(R.id.back_icon);
        menu_img = titleView.findViewById(R.id.menu_img);
        mode_bt = titleView.findViewById(R.id.mode_bt);
        mode_tv = titleView.findViewById(R.id.mode_tv);
        ImageView img_head = findViewById(R.id.img_head);
        mSlidingPaneLayout = findViewById(R.id.slide_layout);

        /* *
         *  二级菜单栏
         * */
        View view_2 = LayoutInflater.from(this).inflate(R.layout.select_mode, null);
        adult_bt = view_2.findViewById(R.id.adult_bt);
        children_bt = view_2.findViewById(R.id.children_bt);
        // The last argument makes the popup focusable; mode_bt shows it and either mode button
        // dismisses it.
        popWnd = new PopupWindow(view_2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        /* *
         * 各视图初始化
         * */
        start_bt = findViewById(R.id.btn_start_recording);
        stop_bt = findViewById(R.id.btn_stop_recording);
        search_bt = findViewById(R.id.search_bt);

        today_tv = findViewById(R.id.today_tv);
        last_seven_days_tv = findViewById(R.id.last_seven_days_tv);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tip_sw_rl = findViewById(R.id.tip_sw_rl);
        details_img = findViewById(R.id.details_img);
        surplus_tv = findViewById(R.id.surplus_tv);
        setting_bt = findViewById(R.id.setting_bt);
        clear_bt = findViewById(R.id.clear_bt);
        set_data = findViewById(R.id.set_data);
        log_tv = findViewById(R.id.log_tv);
        indexTimeTv = findViewById(R.id.a);
        voiceLineView = findViewById(R.id.voicLine);
        realTimeAAChart = findViewById(R.id.realTimeAAChart);

        yinsi=findViewById(R.id.yinsi);
        fuwu=findViewById(R.id.fuwu);
        baohu=findViewById(R.id.baohu);
        l1=findViewById(R.id.RR1);
        tip=findViewById(R.id.tip);
        img2=findViewById(R.id.details_img2);
        lin1=findViewById(R.id.L1);
        lin1.setVisibility(View.GONE);
        //曝露量
        baoluliang_text=findViewById(R.id.baoluliang);
        main_R1=findViewById(R.id.main_R1);
        deviceNameTv = findViewById(R.id.device_name_tv);
        deviceAddressTv = findViewById(R.id.device_address_tv);
        deviceStatusTV = findViewById(R.id.device_status_tv);

        voiceLineView.setVisibility(View.GONE);
        mode_bt.setVisibility(View.VISIBLE);
        menu_img.setVisibility(View.VISIBLE);
        back_icon.setVisibility(View.GONE);
        Glide.with(getBaseContext()).load(R.mipmap.head).into(img_head);
        mSlidingPaneLayout.forbidSlide(false);

        // Drawn with whatever static TYPE holds at this point, which is 0 on a first launch before
        // a mode is chosen.
        realTimeAAChart.aa_drawChartWithChartOptions(Chartutils.configureLineChart(dbList).aa_toAAOptions(TYPE));
        initSlidingPaneLayout();


        //声音可视化
        w1 = findViewById(R.id.w1);
        w1.setWaveColor(0, 200, 0, 0);
        w1.start();
        // The TimerTask runs on the Timer's own thread and stops the intro animation 2200 ms after
        // w1.start; the Timer is not kept in a field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                w1.stop();
            }
        }, 2200);


        wave1 = findViewById(R.id.wave1);


        cardView1 = findViewById(R.id.main_card1);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t1 = findViewById(R.id.main_text1);

        // 设置中开启自动监测时直接开始
        String suo5 = sp.getString("suo5", "0");
        Log.i("suo5", suo5);
        // With auto-monitoring on, the start hint layout is hidden; startCapturing may still only
        // request RECORD_AUDIO and return.
        if (suo5.equals("1")) {
            l1.setVisibility(View.GONE);
            startCapturing();
        } else {
            l1.setVisibility(View.VISIBLE);
        }

        // RECEIVER_NOT_EXPORTED limits this sample receiver to broadcasts from this app.
        registerReceiver(new MyReceiver(), new IntentFilter("CUSTOM_INTENT"), Context.RECEIVER_NOT_EXPORTED);

    }
    /**
     * A first launch is detected by the absence of MonitorBean id 1. It then seeds one record for
     * each mode (only_tag "1" and "2") with a comma-separated list of zeros and forces a mode
     * choice; otherwise it restores the saved TYPE.
     */
    void initData() {
        //初始化模式弹窗


        MonitorBean firstBean = LitePal.find(MonitorBean.class, 1);
        if (firstBean == null) {

            MonitorBean adultBean = new MonitorBean();
            adultBean.setType(1);
            adultBean.setTime(DateUtils.currentTime());
            adultBean.setIndex_time("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
            adultBean.setOnly_tag("1");

            adultBean.save();

            MonitorBean childBean = new MonitorBean();
            childBean.setType(2);
            childBean.setTime(DateUtils.currentTime());
            childBean.setIndex_time("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
            childBean.setOnly_tag("2");
            childBean.save();

            modeAlert();

        } else {
            // This local shadows the static TYPE, so it is copied back through this.TYPE; any
            // stored value other than 1, including the default 0, shows the child label.
            int TYPE = sp.getInt("TYPE", 0);
            if (TYPE == 1) {
                mode_tv.setText("成人");
            } else {
                mode_tv.setText("儿童");
            }
            this.TYPE = TYPE;
        }

        // Refreshes only once a mode exists; on a first launch the modeAlert buttons call updateUI
        // instead.
        if (TYPE != 0) updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);
    }

    void initClick() {
        today_tv.setOnClickListener(this);
        last_seven_days_tv.setOnClickListener(this);
        start_bt.setOnClickListener(this);
        stop_bt.setOnClickListener(this);
        search_bt.setOnClickListener(this);
        details_img.setOnClickListener(this);
        mode_bt.setOnClickListener(this);
        adult_bt.setOnClickListener(this);
        children_bt.setOnClickListener(this);
        menu_img.setOnClickListener(this);
        setting_bt.setOnClickListener(this);
        clear_bt.setOnClickListener(this);
        set_data.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        fuwu.setOnClickListener(this);
        baohu.setOnClickListener(this);
        main_R1.setOnClickListener(this);


    }


    /**
     * Row 0 holds the exposure percent and row 1 the remainder (100 minus the percent); Alert
     * reads [0][1] and the remaining-text logic reads [1][1].
     */
    Object[][] percentageData = new Object[2][2];  //准备的百分比数据

    /**
     * true selects seven-day figures and false today's; it also picks which once-only keys and
     * notifications apply.
     */
    boolean isWeek = true; // default last_seven_days_mode;

    /**
     * Example at 85 percent: wave1 is (int)(360*85*0.01)=306 px high, t1 reads "85.00%", the
     * remainder is "15.00%", both are red, and in week view with suo4 "1" notification 2 is
     * posted. At 120 percent the height is 432 and the text reads "超出20.00%". Always assign
     * percentageData first.
     */
    public void updateUI(double percent, boolean needVoiceDeal) {
        // 更新百分比数值


        percentageData[0][0] = "暴露量";
        percentageData[0][1] = percent;
        percentageData[1][0] = "剩余";
        percentageData[1][1] = 100.0D - percent;

        // At 100% or more an SMS request is sent at most once per mode (1 or 2) and per period
        // (day or week). Each once-only state lives in its own isSendMsg_* flag in
        // "healthy_headset".
        // Without a phone number (setting "0") only the SMS request is skipped.
        if (percent >= 100 && !SettingActivity.sjh.equals("0")) { //发送短信
            if (TYPE == 1) {
                if (isWeek) {

                    if (!sp.getBoolean("isSendMsg_Week1", false)) {
                        editor.putBoolean("isSendMsg_Week1", true);
                        http_sendMsg();
                    }
                } else {
                    if (!sp.getBoolean("isSendMsg_Day1", false)) {
                        editor.putBoolean("isSendMsg_Day1", true);
                        http_sendMsg();
                    }
                }
            }

            if (TYPE == 2) {

                if (isWeek) {
                    if (!sp.getBoolean("isSendMsg_Week2", false)) {
                        editor.putBoolean("isSendMsg_Week2", true);

                        http_sendMsg();
                    }
                } else {
                    if (!sp.getBoolean("isSendMsg_Day2", false)) {
                        editor.putBoolean("isSendMsg_Day2", true);
                        http_sendMsg();
                    }
                }
            }


            // commit writes the flags synchronously before the asynchronous request finishes, so a
            // failed request is not sent again for that mode and period.
            editor.commit();
        }
        // new BigDecimal(double) keeps the exact binary value, and setScale rounds it HALF_UP to
        // two places; 79.996 shows "80.00%" yet stays green because the colour test uses the raw
        // percent.
        BigDecimal b = new BigDecimal(percent);


        Log.i("wqq", String.valueOf(percent));

        ViewGroup.LayoutParams params = wave1.getLayoutParams();
        // 360 px at 100 percent, and the height keeps growing beyond that for higher percents.
        params.height = (int) (360.0 * percent * 0.01);
        wave1.setLayoutParams(params);


        // The threshold is strict, so exactly 80 takes the red branch.
        if (percent < 80) {
            w1.setWaveColor(0, 0, 200, 0);

            w1.setVisibility(View.VISIBLE);

            t1.setTextColor(getResources().getColor(R.color.bg_green1));
            t1.setText(b.setScale(2, RoundingMode.HALF_UP) + "%");


        } else {
            w1.setWaveColor(0, 200, 0, 0);
            w1.setVisibility(View.VISIBLE);

            t1.setTextColor(getResources().getColor(R.color.bg_red));
            t1.setText(b.setScale(2, RoundingMode.HALF_UP) + "%");

        }
        // Must follow the percentageData assignments, because Alert reads [0][1] from them.
        Alert();

        // A negative remainder is shown with its sign flipped after "超出"; 112.5 percent gives a
        // remainder of -12.5 and the text "超出12.50%".
        if ((Double) percentageData[1][1] < 0) {

            surplus_tv.setText("超出" + String.format("%.2f", (Double) percentageData[1][1] * -1) + "%");

        } else {
            surplus_tv.setText(String.format("%.2f", (Double) percentageData[1][1]) + "%");
        }


        if (percent < 80)
            surplus_tv.setTextColor(getResources().getColor(R.color.bg_green1));
        else surplus_tv.setTextColor(getResources().getColor(R.color.bg_red));
        // Unlike the dialogs and SMS, notifications have no once-only flag and are posted again on
        // every call above 80 percent. 0 and 1 share notification id 1, so each replaces the
        // other.
        if (percent > 80 && !isWeek) {


            if (SettingActivity.suo3.equals("1")) {

                if (percent > 99.9 && !isWeek) {
                    sendTongZhi(1);
                } else {
                    sendTongZhi(0);
                }


            }

        }


        // Week notifications depend on suo4: index 3 (above 99.9) uses id 2, and index 2 uses id
        // 1, which it shares with the day notifications.
        if (percent > 80 && isWeek) {


            if (SettingActivity.suo4.equals("1")) {

                if (percent > 99.9 && isWeek) {
                    sendTongZhi(3);
                } else {
                    sendTongZhi(2);


                    w1.setVisibility(View.VISIBLE);
                }


            }
        }


    }


    /**
     * Sends a GET to MyApp.IP with mobile=SettingActivity.sjh, type=1 and macPhone=MyApp.IMEI.
     * enqueue returns at once, and both callbacks run on OkHttp's worker thread and only log the
     * outcome.
     */
    public static void http_sendMsg() {
        Log.i("phone", SettingActivity.sjh);
        new OkHttpClient().newCall(new Request.Builder().url(MyApp.IP + "?mobile=" + SettingActivity.sjh + "&type=1" + "&macPhone=" + MyApp.IMEI).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("http", "失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body and closes it.
                Log.i("http", response.body().string());

            }
        });


    }

    /**
     * Built in initView from the select_mode layout.
     */
    PopupWindow popWnd; // 提示框中视图
    /**
     * The "healthy_headset" preferences, which hold TYPE and the once-only isSendMsg_*, week_* and
     * day_* flags.
     */
    SharedPreferences sp;
    /**
     * One shared editor; updateUI, Alert and the mode handlers each commit what they put.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.details_img:


                // DetailsActivity gets the mode plus ready-made day and week total, average and
                // difference texts from QueryData.
                Intent intent = new Intent(MainActivity.this, DetailsActivity.class);

                intent.putExtra("TYPE", TYPE);
                intent.putExtra("Week_total", QueryData.getTotalDurationText(TYPE, true));


                intent.putExtra("Day_total", QueryData.getTotalDurationText(TYPE, false));


                intent.putExtra("Day_average_dB", QueryData.getAverageDecibelText(TYPE, false));
                intent.putExtra("Week_average_dB", QueryData.getAverageDecibelText(TYPE, true));
                intent.putExtra("Day_contrast_dB", QueryData.getDecibelDifferenceText(TYPE));


                startActivity(intent);

                break;
            case R.id.fuwu:

                startActivity(new Intent(this, FuwuActivity.class));

                break;
            case R.id.baohu:

                startActivity(new Intent(this, BaohuActivity.class));

                break;
            case R.id.yinsi:

                startActivity(new Intent(this, YinsiActivity.class));

                break;


            // Same switch as the first branch of qiehuan but without the label text and log_tv
            // update.
            case R.id.today_tv:
                isWeek = false;
                today_tv.setTextColor(Color.parseColor("#2196F3"));
                last_seven_days_tv.setTextColor(Color.parseColor("#4D4A4A"));
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);

                updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);

                break;
            case R.id.last_seven_days_tv:
                isWeek = true;
                last_seven_days_tv.setTextColor(Color.parseColor("#2196F3"));
                today_tv.setTextColor(Color.parseColor("#4D4A4A"));
                tv2.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);

                updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);

                break;

            case R.id.btn_start_recording:
                // start_capture
                startCapturing();
                break;
            case R.id.btn_stop_recording:
                // stop_capture
                stopCapturing();
                break;
            // The chart is redrawn with the new TYPE's options before the choice is saved and the
            // exposure refreshed.
            case R.id.adult_bt:
                mode_tv.setText("成人");
                TYPE = 1;
                realTimeAAChart.aa_drawChartWithChartOptions(Chartutils.configureLineChart(dbList).aa_toAAOptions(TYPE));
                editor.putInt("TYPE", TYPE);
                editor.commit();
                Toast.makeText(this, "成人", Toast.LENGTH_SHORT).show();
                popWnd.dismiss();
                updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);
                break;
            case R.id.children_bt:
                mode_tv.setText("儿童");
                TYPE = 2;
                realTimeAAChart.aa_drawChartWithChartOptions(Chartutils.configureLineChart(dbList).aa_toAAOptions(TYPE));
                editor.putInt("TYPE", TYPE);
                editor.commit();
                Toast.makeText(this, "儿童", Toast.LENGTH_SHORT).show();
                updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);
                popWnd.dismiss();
                break;
            case R.id.mode_bt:
                popWnd.setOutsideTouchable(true);
                // Anchors the mode popup under the mode button; outside touches dismiss it.
                popWnd.showAsDropDown(findViewById(R.id.mode_bt));
                break;

            case R.id.search_bt:
                search();
                break;

            case R.id.menu_img:
                if (mSlidingPaneLayout.isOpen()) mSlidingPaneLayout.closePane();
                else mSlidingPaneLayout.openPane();
                break;

            case R.id.main_R1:
                // Tapping the main area closes an open menu but never opens it.
                if (mSlidingPaneLayout.isOpen())
                    mSlidingPaneLayout.closePane();
                break;


            case R.id.clear_bt:
                try {
                    // Any GaiaException is only printed, so a failed clear gives the user no
                    // feedback.
                    mPresenter.clear_data();
                } catch (GaiaException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.setting_bt:

                startActivity(new Intent(this, SettingActivity.class));

                break;

            default:
                break;

        }

    }


    /**
     * Without RECORD_AUDIO this only asks for it and returns, and the user must tap again, as the
     * grant toast says. With the permission it asks for media projection, and listening is marked
     * only in onActivityResult.
     */
    private void startCapturing() {
        if (!isRecordAudioPermissionGranted()) {
            requestRecordAudioPermission();
            return;
        }

        startMediaProjectionRequest();


        // The chart refresh starts right away, before the user answers the projection dialog.
        Chartutils.repeatUpdateChartData(dbList, realTimeAAChart);

    }

    /**
     * Ends listening: stops Chartutils monitoring, resets buttons, hint and image, and sends
     * ACTION_STOP to the capture service.
     */
    private void stopCapturing() {

        // All 13 passes run the same query and set the same text, so the result is the first
        // record's index_time for the current TYPE; get(0) needs such a record, and the ones
        // seeded in initData cover TYPE 1 and 2.
        for (int i = 0; i < 13; i++) {
            final List<MonitorBean> records = LitePal.where("only_tag = ? ", String.valueOf(TYPE)).find(MonitorBean.class);
            indexTimeTv.setText(records.get(0).getIndex_time());

        }

        Chartutils.stopMonitor();//停止获取分贝
        // false re-enables the start button and disables the stop button.
        setButtonsEnabled(false);
        // Both the stop button and the headset image end listening here.
        isJianTing = 0;
        tip.setText("点击耳机开始监测");
        img2.setImageDrawable(getResources().getDrawable(R.drawable.jt12));

        w1.stop();


        voiceLineView.setVisibility(View.GONE);

        // The stop request goes to the service as an intent action through startService rather
        // than through stopService.
        Intent stopIntent = new Intent(this, MediaCaptureService.class);
        stopIntent.setAction("ACTION_STOP");
        startService(stopIntent);


    }


    /**
     * The dialog cannot be cancelled, so the user must pick a mode. The local dialog shadows the
     * Dialog_New1 field. The adult button refreshes before saving and the child button after; both
     * commit synchronously.
     */
    void modeAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.mode_layout, null);
        TextView adult_bt = view.findViewById(R.id.adult_bt);
        TextView children_bt = view.findViewById(R.id.children_bt);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        adult_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mode_tv.setText("成人");
                TYPE = 1;
                updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);
                editor.putInt("TYPE", TYPE);
                editor.commit();
            }
        });

        children_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mode_tv.setText("儿童");
                TYPE = 2;
                editor.putInt("TYPE", TYPE);
                editor.commit();
                updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);
            }
        });

    }


    /**
     * Shows each threshold dialog at most once per combination of period (week or day), threshold
     * (80 or 100) and mode (1 or 2). A missing key reads -1, which lets the dialog show, and then
     * the key is set to 0. On a first call at 100 percent or more both dialogs appear. TYPE 0
     * shows none.
     */
    void Alert() {

        if (isWeek) {
            if (TYPE == 1) {
                // Week dialogs use titles t1 and t2, and day dialogs t7 and t8; the 80 percent
                // message is m1 and the 100 percent one m3.
                if ((Double) percentageData[0][1] >= 80 && sp.getInt("week_80_1", -1) != 0) {
                    editor.putInt("week_80_1", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_o, R.string.t1,
                            R.string.m1, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

                if ((Double) percentageData[0][1] >= 100 && sp.getInt("week_100_1", -1) != 0) {
                    editor.putInt("week_100_1", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_r, R.string.t2,
                            R.string.m3, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

            }

            if (TYPE == 2) {

                if ((Double) percentageData[0][1] >= 80 && sp.getInt("week_80_2", -1) != 0) {
                    editor.putInt("week_80_2", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_o, R.string.t1,
                            R.string.m1, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

                if ((Double) percentageData[0][1] >= 100 && sp.getInt("week_100_2", -1) != 0) {
                    editor.putInt("week_100_2", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_r, R.string.t2,
                            R.string.m3, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

            }
        }


        else {
            if (TYPE == 1) {
                if ((Double) percentageData[0][1] >= 80 && sp.getInt("day_80_1", -1) != 0) {
                    editor.putInt("day_80_1", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_o, R.string.t7,
                            R.string.m1, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

                if ((Double) percentageData[0][1] >= 100 && sp.getInt("day_100_1", -1) != 0) {
                    editor.putInt("day_100_1", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_r, R.string.t8,
                            R.string.m3, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }


            }

            if (TYPE == 2) {
                if ((Double) percentageData[0][1] >= 80 && sp.getInt("day_80_2", -1) != 0) {
                    editor.putInt("day_80_2", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_o, R.string.t7,
                            R.string.m1, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

                if ((Double) percentageData[0][1] >= 100 && sp.getInt("day_100_2", -1) != 0) {
                    editor.putInt("day_100_2", 0);
                    Tip_View.Alert(MainActivity.this, "提示", R.mipmap.tip_r, R.string.t8,
                            R.string.m3, R.string.bt1, R.string.bt2, R.string.bt3,
                            R.string.bt4);
                }

            }
        }

        // A single commit covers all flags set above.
        editor.commit();


    }


    public void showDialog() {
        dialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // Width is four fifths of the screen with integer division first: 1080 px gives 216*4=864,
        // and 1079 gives 215*4=860.
        dialog.getWindow().setLayout(width / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void closeDialog() {
        dialog.dismiss();

    }

    /**
     * The menu is child 0 of the sliding pane. As slideOffset goes from 0 (closed) to 1 (open),
     * the menu scales 0.8 to 1.0 and the main layout 1.0 to 0.8; at 0.5 both are 0.9 and the main
     * elevation is 5.
     */
    private void initSlidingPaneLayout() {

        final LinearLayout mMainLayout = findViewById(R.id.main_container);
        final View mMenuLayout = mSlidingPaneLayout.getChildAt(0);

        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("qqqq", String.valueOf(slideOffset));
                mMenuLayout.setScaleX(0.8f + slideOffset * 0.2f);
                mMenuLayout.setScaleY(0.8f + slideOffset * 0.2f);
                mMainLayout.setScaleX(1.0f - slideOffset * 0.2f);
                mMainLayout.setScaleY(1.0f - slideOffset * 0.2f);


                mMainLayout.setElevation(slideOffset * 10);
            }

            @Override
            public void onPanelOpened(View panel) {

            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });

        // Tapping the chart closes an open menu, as the main area does in onClick.
        realTimeAAChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlidingPaneLayout.isOpen()) mSlidingPaneLayout.closePane();

            }
        });
    }


    private void requestRecordAudioPermission() {
        String requiredPermission = Manifest.permission.RECORD_AUDIO;

        String[] permissions = new String[]{requiredPermission};
        // The answer arrives in onRequestPermissionsResult under code 42.
        ActivityCompat.requestPermissions(this, permissions, 42);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 42 is also used for READ_PHONE_STATE in initDeviceId(), so this toast appears
        // for either grant.
        if (requestCode == 42 /* requestId */) {
            // Only the first result is checked, since each request here asks for a single
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "捕获权限已获取，请再次单击按钮", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "音频捕获权限被拒绝.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // 检测判断录音权限是否可用
    private boolean isRecordAudioPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }


    Timer timer0;

    public void search() {


        // This repeats immediately and then every 60 s. A new tap replaces the running timer.
        if (timer0 != null) timer0.cancel();
        timer0 = new Timer();
        timer0.schedule(new TimerTask() {
            public void run() {
                try {

                    // Pretreatment and search_data run 500 ms apart on the timer thread, so the
                    // sleep does not block the UI. Catching these exceptions keeps the Timer
                    // alive, because an uncaught exception would end its thread.
                    mPresenter.Pretreatment();
                    Thread.sleep(500);
                    mPresenter.search_data();


                } catch (GaiaException | InterruptedException e) {
                    e.printStackTrace();
                }


            }
        }, 0, 60 * 1000);


    }


    /**
     * Start is enabled exactly when stop is not.
     */
    private void setButtonsEnabled(Boolean currentlyCapturingAudio) {
        findViewById(R.id.btn_start_recording).setEnabled(!currentlyCapturingAudio);
        findViewById(R.id.btn_stop_recording).setEnabled(currentlyCapturingAudio);
    }

    // 通过MediaProjectionManager对象，获取手机录音服务，请求捕获获取权限
    private void startMediaProjectionRequest() {
        mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Request code 13 is matched in onActivityResult.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 13);
    }


    /**
     * 获取权限中用于成功的mediaProjection，实现数据采集
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a granted projection marks the activity as listening and starts the
                // foreground capture.
                isJianTing = 1;
                Toast.makeText(getApplicationContext(), "已获得媒体投影权限。前台服务将启动以捕获音频。", Toast.LENGTH_SHORT)
                        .show();
                tip.setText("点击耳机停止监测");
                Drawable drawable = getResources().getDrawable(R.drawable.jt222);
                img2.setImageDrawable(drawable);
                w1.start();
                Intent startIntent = new Intent(this, MediaCaptureService.class);
                startIntent.setAction("ACTION_START");
                // The projection result Intent travels to the service as the "ResultData" extra; a
                // service started with startForegroundService has to call startForeground soon
                // after it starts.
                startIntent.putExtra("ResultData", data);
                startForegroundService(startIntent);

                setButtonsEnabled(true);
            } else {
                // A refusal leaves the state idle and the headset image in its start state.
                isJianTing = 0;
                tip.setText("点击耳机开始监测");
                Drawable drawable = getResources().getDrawable(R.drawable.jt12);
                img2.setImageDrawable(drawable);
                Toast.makeText(this, "获取媒体投影的请求被拒绝.", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CustomPresenter.ACTION_REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                // Resumes presenter setup once the user turns Bluetooth on.
                mPresenter.onBluetoothEnabled();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }


    //申请权限之类
    public void verifyStoragePermissions(Activity activity) {

        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private class HaveEarsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    // Any state other than 1 counts as unplugged. Example: plug in (count 1),
                    // unplug, plug in again (count 2): the dialog opens and the count resets.
                    int headSetState = intent.getIntExtra("state", 0);              //0为拔出，1为插入

                    if (headSetState == 1) {
                        openEarsBord++;
                        if (openEarsBord == 2) {
                            isopen = 1;
                            showDialog();
                            openEarsBord = 0;
                        }
                    } else {


                        if (isopen == 1) {
                            isopen = 0;
                            closeDialog();
                        }
                    }
                }
            }

        }
    }

    /**
     * Unregisters the headset receiver, cancels the polling timer and releases the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(haveEarsReceiver);
        if (timer0 != null) timer0.cancel();
        mPresenter.onDestroy();


    }


    @Override
    public void getMessage(String data, int number) {


        // The data text is replaced within the same call, so the label ends up showing only the
        // status chosen by number: 0 means not connected, anything else connected.
        deviceStatusTV.setText(data);
        if (number == 0) {
            deviceStatusTV.setText("service 未连接");

        } else {
            deviceStatusTV.setText("service 已连接");
        }
    }

    @Override
    public void setDevice(BluetoothDevice device) {
        // A non-null device is connected through the presenter and its name and address are shown;
        // null clears all three labels.
        this.device = device;
        if (device != null) {
            mPresenter.connect(device);
            deviceNameTv.setText(device.getName());
            deviceAddressTv.setText(device.getAddress());
        } else {
            deviceNameTv.setText("");
            deviceAddressTv.setText("");
            deviceStatusTV.setText("");
        }
    }


    @Override
    public void setNewData(ArrayList<Integer> d) {

    }

    /**
     * Each broadcast appends its "dB" int, and getInt gives 0 when that key is missing.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("CUSTOM_INTENT")) {

                dbList.add(intent.getExtras().getInt("dB"));

                Log.i("addd", String.valueOf(intent.getExtras().getInt("dB")));

                // The 60th sample clears the list, refreshes the view without voice handling,
                // shows the first record's index_time and sets the service's static recordState to
                // 4.
                if (dbList.size() >= 60) {

                    dbList.clear();
                    updateUI(QueryData.getUsageRatio(TYPE, isWeek), false);

                    final List<MonitorBean> records = LitePal.where("only_tag = ?", String.valueOf(TYPE)).find(MonitorBean.class);

                    log_tv.setText("周：" + records.get(0).getIndex_time());
                    MediaCaptureService.recordState = 4;
                }
            }
        }

    }

    /**
     * Returns "" when no id has been saved, which initDeviceId treats as a first run.
     */
    private String getSavedId() {

        SharedPreferences sp = this.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        return sp.getString("uuid", "");

    }

    String[] permissions1 = {Manifest.permission.READ_PHONE_STATE};

    /**
     * With READ_PHONE_STATE it saves an id made of ANDROID_ID plus the current epoch milliseconds
     * on a first run, then sets MyApp.IMEI from the saved value. Without the permission it
     * requests it under code 42 and leaves IMEI unset for this call.
     */
    private void initDeviceId() {

        if (EasyPermissions.hasPermissions(this, permissions1)) {


            Toast.makeText(this, "权限已全部设置通过", Toast.LENGTH_LONG).show();

            // 首次使用时生成设备标识并保存
            if (getSavedId().equals("")) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String brand = Build.BRAND;
                String model = Build.MODEL;
                String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences.Editor uuidEditor = getSharedPreferences("UUID", Context.MODE_PRIVATE).edit();
                uuidEditor.putString("uuid", androidId + new Date().getTime());
                uuidEditor.commit();
                Log.i("iii", androidId + new Date().getTime());
                MyApp.IMEI = androidId + new Date().getTime();
            }
            Log.i("uuid", getSavedId());
            MyApp.IMEI = getSavedId();


        } else {
            Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, permissions1, 42);
        }


    }

    /**
     * title indexes Tongzhi_neirong and must be 0 to 3. Only index 3 uses id 2, and the others
     * share id 1 and replace each other; for example, a day 80 percent notice (0) is replaced by a
     * week 80 percent one (2).
     */
    private void sendTongZhi(int title) {


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Android 8.0 之后需要通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "your_custom_id"; // 保证唯一即可

            NotificationChannel notificationChannel = new NotificationChannel(id, "your_custom_name", NotificationManager.IMPORTANCE_HIGH);
            // 通道是否闪灯
            notificationChannel.enableLights(true);
            // 通道闪灯颜色
            notificationChannel.setLightColor(Color.BLUE);
            // Creating a channel whose id already exists is allowed, so running this on every call
            // is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //设置优先级
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setChannelId("your_custom_id");
        builder.setTicker("通知标题" + title);
        builder.setSmallIcon(R.drawable.ic_code_black_24dp);
        builder.setContentTitle("服务已开启");
        builder.setContentText(Tongzhi_neirong[title]);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_code_black_24dp));
        builder.setNumber(6);
        if (title >= 3) {
            notificationManager.notify(2, builder.build());
        } else {
            notificationManager.notify(1, builder.build());
        }


    }

    /**
     * Sets density to heightPixels/2340 and keeps the font ratio: a 2340 px tall screen gives
     * density 1.0 and densityDpi 160, and 1170 px gives 0.5 and 80. scaledDensity is the target
     * times the old scaledDensity/density.
     */
    private void initdp() {

        // A one-element array lets the anonymous callback below write this value, since captured
        // locals must be effectively final.
        final float[] sNoncompatScaledDensity = {0};

        DisplayMetrics appDisplayMetrics = getResources().getDisplayMetrics();


        float density = appDisplayMetrics.density;
        Log.i("ddddd", String.valueOf(density));
        sNoncompatScaledDensity[0] = appDisplayMetrics.scaledDensity;


        registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                //字体大小发生变化的时候触发

                if (newConfig != null && newConfig.fontScale > 0) {
                    sNoncompatScaledDensity[0] = getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });


        DecimalFormat df = new DecimalFormat("0.00");
        //这里获取得到的值是带小数点的。
        float ww = appDisplayMetrics.heightPixels;
        ww = ww / 2340;
        Log.i("dddd", String.valueOf(ww));
        float targetDensity = ww;
        float targetScaledDensity = targetDensity * (sNoncompatScaledDensity[0] / density);
        int targetDensityDpi = (int) (160 * targetDensity);
        /**
         * 替换Activity的DisplayMetrics
         */
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        DisplayMetrics appDisplayMetrics2 = getResources().getDisplayMetrics();
        // The second metrics object gets a fixed density of 3.0 but the same scaled density and
        // dpi as the first.
        appDisplayMetrics2.density = 3.0f;
        appDisplayMetrics2.scaledDensity = targetScaledDensity;
        appDisplayMetrics2.densityDpi = targetDensityDpi;

        Log.i("dpdp", String.valueOf(appDisplayMetrics2.density));

    }

    /**
     * Switches between day and week view, hides the first-use hints, refreshes the exposure and
     * shows the first record's index_time for the current TYPE, which needs such a record. Both
     * branches prefix log_tv with "周：".
     */
    public void qiehuan(View view) {
        Log.i("ooo", "1");

        findViewById(R.id.ttt1).setVisibility(View.GONE);
        findViewById(R.id.iii1).setVisibility(View.GONE);


        if (isWeek) {
            isWeek = false;
            today_tv.setTextColor(Color.parseColor("#2196F3"));
            last_seven_days_tv.setTextColor(Color.parseColor("#4D4A4A"));
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            baoluliang_text.setText("今日暴露量:  ");
            updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);

            final List<MonitorBean> records = LitePal.where("only_tag = ?", String.valueOf(TYPE)).find(MonitorBean.class);

            log_tv.setText("周：" + records.get(0).getIndex_time());
        } else {
            isWeek = true;
            last_seven_days_tv.setTextColor(Color.parseColor("#2196F3"));
            today_tv.setTextColor(Color.parseColor("#4D4A4A"));
            tv2.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.GONE);
            baoluliang_text.setText("七日暴露量:  ");
            updateUI(QueryData.getUsageRatio(TYPE, isWeek), true);

            final List<MonitorBean> records = LitePal.where("only_tag = ?", String.valueOf(TYPE)).find(MonitorBean.class);

            log_tv.setText("周：" + records.get(0).getIndex_time());

        }
    }
}
