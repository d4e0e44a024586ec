/*
 * A plain dialog whose content comes from new_dialog1. The constructor calls init, which binds the
 * confirm and cancel buttons. The confirm handler casts the context to MainActivity, so the dialog
 * must be created with that activity.
 */
package com.elmelix.audiocapture;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * Dialog with confirm and cancel buttons. Confirm starts monitoring as the headset image does when
 * nothing is monitored; both buttons close the dialog.
 */
public class Dialog_New1 extends Dialog {
    Context context;
    Button queding;
    Button quxiao;


    public Dialog_New1(Context context) {
        super(context);
        this.context=context;
       init();
    }

    private void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.new_dialog1,null));
        queding=findViewById(R.id.new_dialog1_b1_queding);
        quxiao=findViewById(R.id.new_dialog1_b1_quxiao);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed before the click is forwarded. If isJianTing is not 0,
                // confirming only closes the dialog. A context that is not MainActivity makes the
                // cast throw ClassCastException.
                if (((MainActivity) context).isJianTing == 0) ((MainActivity) context).img2.performClick();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
