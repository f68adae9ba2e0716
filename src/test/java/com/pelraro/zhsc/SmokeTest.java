package com.pelraro.zhsc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.pelraro.lib.view.XImgButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void resources() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("智慧生活", app.getString(R.string.app_name));
    XImgButton b = new XImgButton(app, null);
    b.setText("x");
    assertEquals("x", ((TextView) b.findViewById(com.pelraro.lib.R.id.x_img_btn_text)).getText().toString());
  }
}
