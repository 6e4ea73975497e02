// Stand-in for the aggregator framework's pay-channel screen: lists the channels it was handed.
package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.bean.AkPayParam;

public class AkRechargeSelectActivity extends Activity {
    private static AkPayParam akPayParam;

    public static void setAkPayParam(AkPayParam param) {
        akPayParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(akPayParam.getProductName() + " " + akPayParam.getPrice());
        layout.addView(title);
        for (Object channel : AkPayChannelList.getServerPayList()) {
            TextView item = new TextView(this);
            item.setText(String.valueOf(channel));
            layout.addView(item);
        }
        setContentView(layout);
    }
}
