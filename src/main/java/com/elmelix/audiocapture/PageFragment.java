/*
 * Shows one of three pages inside a shared layout, chosen by an integer index passed through the
 * fragment's arguments. newInstance stores the index in a Bundle, onCreate reads it back, and
 * onCreateView sets a title and shows or hides the text, image and skip sections for that index.
 * Index 0 shows a long description, 1 shows the ll block and 2 shows ll1. The skip text opens
 * MainActivity and finishes the host activity.
 */
package com.elmelix.audiocapture;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class PageFragment extends Fragment {

    /**
     * newInstance and onCreate must use this same key, or the index silently falls back to 0.
     */
    private static final String ARG_INDEX = "param1";
    /**
     * Stays 0 when the fragment has no arguments, so such a fragment renders the first page.
     */
    private int index;

    /**
     * The index goes into the arguments Bundle rather than a constructor because the framework
     * keeps the arguments when it recreates the fragment.
     */
    public static PageFragment newInstance(int index) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX,index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_INDEX);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView skip_tv = view.findViewById(R.id.skip_tv);
        TextView descriptionText = view.findViewById(R.id.text_description);
        LinearLayout layoutImg = view.findViewById(R.id.ll);
        LinearLayout ll1 = view.findViewById(R.id.ll1);
        // Only indexes 0, 1 and 2 are handled. Any other value leaves every section at the
        // visibility declared in fragment_page.
        switch (index){
            case 0:
                title_tv.setText("安全听音");
                descriptionText.setText("      因暴露于声音和噪音而造成的暂时性和永久性听力阈移是一个正变得日益严重的公共卫 生问题，尤其在儿童和青少年中。事实上，声音所致听力损失(SIHL)是世界上可预防听 力损失的主因。从20世纪90年代初到2000年，据估计，SIHL的年轻人数量从6.7%增加到 18.8%。其中一些可归因于这样一个事实:在这个时代，年轻人正在利用其闲暇时间开展各 种活动，这些活动因使用个人音频系统(PAS)或参加音乐会、酒吧、俱乐部等公共活动而 使之暴露于高音量的音乐下。尽管出现了这种新兴的“流行病”，但目前几乎没有任何标准 集来限制这种非职业环境中的声音暴露，尤其对PAS。本建议书旨在弥补标准化方面的这一 差距。\n" +
                        "       可以认为，通过安全的听音行为来预防听力损失是个人的责任。不过，提高意识和创造 一个安全的听音环境的责任在社区、设备制造商、政府和其他利益攸关者手中。\n" +
                        "       听力损失可由长时间聆听高音量的声音造成。个人音频设备(PAD)的不安全使用对数 百万人的听力构成威胁。\n" +
                        "       这种听力损失是永久性的，但可以通过安全的听音行为来好好地预防。适当的技术可以 帮助降低不安全听音行为的风险。符合标准要求的个人音频设备/系统(旨在最大限度地降 低用户遭受听力损失的风险)，(因其使用而)可能被称为是一个安全的听音设备/系统。 ");
                // Page 0 keeps descriptionText at its layout visibility and hides both image
                // blocks.
                layoutImg.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                break;
            case 1:
                title_tv.setText("成人听音标准");
                descriptionText.setVisibility(View.GONE);
                layoutImg.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.GONE);
                break;
            case 2:
                title_tv.setText("儿童听音标准");
                layoutImg.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                ll1.setVisibility(View.VISIBLE);
                // skip_tv is made visible only on page 2. On the other pages it keeps the layout's
                // visibility, although its click listener is attached for every index.
                skip_tv.setVisibility(View.VISIBLE);
                break;
        }
        skip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host activity removes it from the back stack, so pressing back in
                // MainActivity does not return to these pages.
                getActivity().finish();
            }
        });
        return view;
    }
}
