package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elmelix.audiocapture.R;

/** The warning dialog: title, image, headline, message and four tips, each of which closes it. */
public class Tip_View {

    public static void Alert(Context context, String title, int image, int headline, int message,
                             int bt1, int bt2, int bt3, int bt4) {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_view, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.tip_view_title)).setText(title);
        ((ImageView) view.findViewById(R.id.tip_view_image)).setImageResource(image);
        ((TextView) view.findViewById(R.id.tip_view_headline)).setText(headline);
        ((TextView) view.findViewById(R.id.tip_view_message)).setText(message);
        int[] ids = {R.id.tip_view_bt1, R.id.tip_view_bt2, R.id.tip_view_bt3, R.id.tip_view_bt4};
        int[] texts = {bt1, bt2, bt3, bt4};
        for (int i = 0; i < ids.length; i++) {
            TextView bt = view.findViewById(ids[i]);
            bt.setText(texts[i]);
            bt.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }
}
