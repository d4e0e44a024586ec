package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the VoiceLineView library: a plain view (callers only set its visibility). */
public class VoiceLineView extends View {

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
