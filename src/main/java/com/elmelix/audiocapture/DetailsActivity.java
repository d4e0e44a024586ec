/*
 * Shows a detail screen for noise exposure. It reads daily and weekly totals and average dB
 * strings from the launching intent, fills the text views, and draws a columnrange chart of dB
 * ranges from QueryData.getHourlyRangeTable. The week view with seven dated categories is shown
 * first. The today and last-seven-days tabs call setData, which swaps the categories, the data
 * table and the plot width, then refreshes the chart. Both paths grade the chosen average against
 * a threshold to set the title, colour and icon, and a touch listener decides whether drags scroll
 * the chart or the page.
 */
package com.elmelix.audiocapture;

import BriviLix.AAChartCreator.AAChartModel;
import BriviLix.AAChartCreator.AAChartView;
import BriviLix.AAChartCreator.AASeriesElement;
import BriviLix.AAOptionsModel.AALabels;
import BriviLix.AAOptionsModel.AAOptions;
import BriviLix.AAOptionsModel.AAScrollablePlotArea;
import BriviLix.AAOptionsModel.AAStyle;
import BriviLix.AATools.AAColor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.utils.QueryData;

import org.joda.time.DateTime;

import view.setBar;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener{
    TextView dB_tv;       //暴露量
    TextView contras_tv;
    TextView contras_tit_tv;//对比

    TextView today_tv;   //总结
    TextView last_seven_days_tv;
    TextView usage_time_tv;
    TextView tv1;
    TextView tv2;
    ImageButton tip_img;
    RelativeLayout tip_sw_rl;
    ImageView warning_img;
    TextView tt;

    String Day_total;
    String Week_total;
    String Day_average_dB;
    String Week_average_dB;
    String Day_contrast_dB;

    /**
     * X-axis category labels read by customYAxisLabels: seven day labels in the week view and 24
     * hour labels in the today view.
     */
    String [] DataTime=new String[7];
    AAChartView aaChartView;
    /**
     * Range rows for the columnrange series, replaced with the table from QueryData each time the
     * view changes.
     */
    Object[][] dBData = new Object[7][2];
    NestedScrollView sc;
    /**
     * Selects the grading threshold (80 when 1, otherwise 75) and is also passed to QueryData and
     * to aa_toAAOptions.
     */
    int TYPE=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setBar.setStatusBarColor(DetailsActivity.this,getColor(R.color.blue));


        today_tv= findViewById(R.id.today_tv);
        TextView title = findViewById(R.id.title_in).findViewById(R.id.title);
        ImageView back_img = findViewById(R.id.title_in).findViewById(R.id.back_icon);

        title.setText("详情");
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The string extras are null if the intent lacks them; initData and setData call replace
        // on the averages, so the launcher must supply them.
        TYPE = getIntent().getIntExtra("TYPE",0);
        Week_total = getIntent().getStringExtra("Week_total");
        Day_total = getIntent().getStringExtra("Day_total");
        Day_average_dB = getIntent().getStringExtra("Day_average_dB");
        Week_average_dB = getIntent().getStringExtra("Week_average_dB");
        Day_contrast_dB = getIntent().getStringExtra("Day_contrast_dB");


        last_seven_days_tv= findViewById(R.id.last_seven_days_tv);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        usage_time_tv= findViewById(R.id.usage_time_tv);
        dB_tv=findViewById(R.id.dB_tv);
        contras_tit_tv =findViewById(R.id.contras_tit_tv);
        contras_tv=findViewById(R.id.contras_tv);
        tip_sw_rl= findViewById(R.id.tip_sw_rl);
        tip_img= findViewById(R.id.tip_img);
        warning_img = findViewById(R.id.warning_img);
        tt = findViewById(R.id.tt);
        sc=findViewById(R.id.nScoll);


        // initData writes to the views bound above, so it must run after every findViewById call.
        initData();
        setListener();

    }

void initData() {
    dB_tv.setText(Week_average_dB);
    contras_tv.setText("+"+Week_average_dB);
    usage_time_tv.setText(Week_total);


    // Fills the labels oldest first: i = 6 goes to index 0 and i = 0 to index 6. LocalDate prints
    // yyyy-MM-dd, so substring(5) keeps MM-dd and the dash becomes a slash, giving MM/dd. Index 6
    // is overwritten with the today word on every pass, so only its last value matters.
    for (int i = 6;i>-1;i-- ) {
        String date = new DateTime().minusDays(i).toLocalDate().toString();
        DataTime[6-i]=(date.substring(5,date.length()).replace("-","/"));
        DataTime[6]="今天";
    }
    // The range label pairs the oldest day with today's date in the same MM/dd form, because index
    // 6 holds the today word rather than a date.
    last_seven_days_tv.setText(DataTime[0]+"-"+new DateTime().minusDays(0).toLocalDate().toString().substring(5,new DateTime().minusDays(0).toLocalDate().toString().length()).replace("-","/"));

    /**
     * 图表
     */
    aaChartView = findViewById(R.id.AAChartView);


    // true requests the weekly table, matching the seven day categories that are shown first.
    dBData = QueryData.getHourlyRangeTable(TYPE,true);
    // The average arrives with the unit suffix 分贝. Stripping it leaves a bare number for
    // parseDouble, which throws if any other text remains.
    String dB = Week_average_dB.replace("分贝","");
    Log.i("week",dB);
    // With TYPE 0, an average of 75 reaches the threshold and is graded 强 (strong) in orange,
    // while 74.9 stays 正常 (normal) in blue.
    int TH = TYPE==1? 80:75;
    String text = "正常";
    String color= "#2196F3";
    if (Double.parseDouble(dB) >=TH) {
        text = "强";
        color="#fcaf17";
    }

    tt.setText(text);
    // The icon follows the grade text, so these strings must match the subtitle test in
    // customYAxisLabels.
    if (text.equals("正常")) {
        warning_img.setImageResource(R.mipmap.sure);
    } else
    {
        warning_img.setImageResource(R.mipmap.warning);
    }

    // 350 is the minimum plot width for the seven week categories; setData uses 670 when it shows
    // 24 hours.
    aaChartView.aa_drawChartWithChartOptions(customYAxisLabels(text,color,350));


    aaChartView.setOnTouchListener(new View.OnTouchListener() {
        float x0;
        float y0;
        // A move counts as horizontal when dx × 1.8 > dy. For example, dx 10 and dy 15 gives 18 >
        // 15, so the chart keeps the drag.
        float ratio = 1.8f;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    x0= motionEvent.getX();
                    y0= motionEvent.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = Math.abs(motionEvent.getX() - x0);
                    float dy = Math.abs(motionEvent.getY() - y0);
                    // The origin is reset on every move, so consecutive samples are compared and
                    // the decision can change during one gesture.
                    x0=motionEvent.getX();
                    y0=motionEvent.getY();
                    boolean allowMove = (dx * ratio) > dy;
                    // true stops the NestedScrollView from intercepting, so horizontal drags reach
                    // the chart's scrollable plot; otherwise the page scrolls vertically.
                    sc.requestDisallowInterceptTouchEvent(allowMove);
                    break;
                }
            }
            // Returning false leaves the event to the chart view, so its own touch handling still
            // runs.
            return  false;
        }
    });
}

    private void setListener() {
        today_tv.setOnClickListener(this);
        last_seven_days_tv.setOnClickListener(this);
        tip_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.today_tv:{
                today_tv.setTextColor(Color.parseColor("#2196F3"));
                last_seven_days_tv.setTextColor(Color.parseColor("#4D4A4A"));
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                usage_time_tv.setText(Day_total);
                dB_tv.setText(Day_average_dB);
                contras_tv.setText(Day_contrast_dB);
                contras_tit_tv.setText("与昨天对比");
                tip_sw_rl.setVisibility(View.GONE);
                this.setData(0);
                break;
            }
            case R.id.last_seven_days_tv:{
                last_seven_days_tv.setTextColor(Color.parseColor("#2196F3"));
                today_tv.setTextColor(Color.parseColor("#4D4A4A"));
                tv2.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);
                usage_time_tv.setText(Week_total);
                dB_tv.setText(Week_average_dB);
                contras_tit_tv.setText("与上一个七天对比");
                contras_tv.setText("+"+Week_average_dB);
               this.setData(1);
                break;
            }
            case R.id.tip_img: {
                this.tip();
                break;
            }
        }
    }

    /**
     * Inflates the tip layout into an AlertDialog; the OK button's listener is attached after show
     * and only dismisses the dialog.
     */
    public void tip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.tip,null );
        TextView bt = v.findViewById(R.id.ok_bt);

        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Type 0 selects today: 24 hour categories, the table requested with false, and a 670-wide
     * plot. Any other value selects the week: seven dated categories, the true table, and width
     * 350.
     */
    public void setData(int type) {
        int width = 350;
        if (type ==0) {
            width= 670;
             DataTime = new String[]{"0时", "1时", "2时", "3时", "4时", "5时", "6时", "7时", "8时", "9时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时",
                "18时", "19时", "20时", "21时", "22时", "23时"};
             dBData = QueryData.getHourlyRangeTable(TYPE,false);
        } else {
            DataTime = new String[7];

            dBData = QueryData.getHourlyRangeTable(TYPE,true);
            for (int i = 6;i>-1;i-- ) {
                String date = new DateTime().minusDays(i).toLocalDate().toString();
                DataTime[6-i] = (date.substring(5,date.length()).replace("-","/"));
                DataTime[6] = "今天";
            }
        }

        // Both averages are stripped before the branch, so both extras must be present even though
        // only one is graded.
        String dB = Day_average_dB.replace("分贝","");
        String dB2 = Week_average_dB.replace("分贝","");
        int TH = TYPE==1? 80:75;

        if (type == 0) {
            dB = Day_average_dB.replace("分贝","");
        } else {
            dB=dB2;
        }
        String text = "正常";
        String color= "#2196F3";
        // The grading here is the same as in initData: the threshold depends on TYPE, and reaching
        // it switches the grade to strong and the colour to orange.
        if (Double.parseDouble(dB) >=TH) {
            text = "强";
            color="#fcaf17";
        }
        tt.setText(text);
        if (text.equals("正常")) {
            warning_img.setImageResource(R.mipmap.sure);
        } else
        {
            warning_img.setImageResource(R.mipmap.warning);
        }

        // The chart was already drawn in initData, so here its options are refreshed rather than
        // drawn again.
        aaChartView.aa_refreshChartWithChartOptions(customYAxisLabels(text,color,width));
    }

    /**
     * Builds the options from the current DataTime and dBData fields, so callers must set those
     * fields before calling.
     */
    private AAOptions customYAxisLabels(String text,String color,int width) {

        AAChartModel aaChartModel = new AAChartModel()
                .chartType("boxplot")//设置图表的类型
                .title(text)
                .titleStyle(new AAStyle().color ("#000000"))
                .subtitle(text.equals("正常") ? "当前暴露量在世卫组织建议的限额内" : "当前暴露量超出世卫组织建议的限额")
                .yAxisMin(0f)//设置 y 轴最小值
                .yAxisTitle("")//设置 y 轴标题
                .yAxisMax(100f)//y轴最大刻度
                .yAxisLabelsEnabled(false)//设置 y 轴是否显示数字
                .backgroundColor("#f0f0f0")//背景颜色,可以为十六进制或 RGB 颜色值
                .categories(DataTime)//设置 x 轴文字内容
                .scrollablePlotArea(new AAScrollablePlotArea()
                        .minWidth(width)
                        .opacity(1f)
                        .scrollPositionX(100f))
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("暴露量")
                                .color(color)
                                .type("columnrange")
                                .data(dBData)
                });


        // The JavaScript formatter returns a dB label only for multiples of ten from 20 to 110;
        // any other value, including the 10 tick, falls through without a return.
        AALabels yAxisLabels = new AALabels()
                .style(new AAStyle()
                        .fontSize(10f)
                        .fontWeight("bold")
                        .color(AAColor.Gray))
                .formatter("function () {\n" +
                        "        let yValue = this.value;\n" +
                        "        if (yValue == 20) {\n" +
                        "            return \"20dB\";\n" +
                        "        } else " +
                        " if (yValue == 30) {\n" +
                        "            return \"30dB\";\n" +
                        "        } else " +
                        " if (yValue == 40) {\n" +
                        "            return \"40dB\";\n" +
                        "        } else " +
                        " if (yValue == 50) {\n" +
                        "            return \"50dB\";\n" +
                        "        } else if (yValue == 60) {\n" +
                        "            return \"60dB\";\n" +
                        "        } else if (yValue == 70) {\n" +
                        "            return \"70dB\";\n" +
                        "        } else if (yValue == 80) {\n" +
                        "            return \"80dB\";\n" +
                        "        } else if (yValue == 90) {\n" +
                        "            return \"90dB\";\n" +
                        "        } else if (yValue == 100) {\n" +
                        "            return \"100dB\";\n" +
                        "        } else if (yValue == 110) {\n" +
                        "            return \"110dB\";\n" +
                        "        }\n" +
                        "    }");

        // The y-axis object produced here is then changed in place: it is placed on the opposite
        // side, given fixed ticks from 10 to 110, and assigned the labels above.
        AAOptions aaOptions = aaChartModel.aa_toAAOptions(TYPE);
        aaOptions.yAxis
                .opposite(true)
                .tickWidth(2f)//设置刻度宽度
                .lineWidth(1.5F)
                .lineColor(AAColor.LightGray)
                .gridLineWidth(0f)
                .tickPositions(new Object[]{ 10,20,30,40,50,60,70,80,90,100,110})
                .labels(yAxisLabels);
        return aaOptions;
    }
    /**
     * Shows a toast and aborts the broadcast; aborting stops delivery to lower-priority receivers
     * only for an ordered broadcast.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "received in MyBroadcastReceiver", Toast.LENGTH_SHORT).show();
            abortBroadcast();
        }
    }
}
