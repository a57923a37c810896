package com.evvania.activation.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.DeviceFeatures;
import unnamed.StringUtils;

/**
 * Окно с сообщением о том, что установка соединения невозможна так как
 * интернет-соединение не работает.
 */
public class InternetConnectionRequiredActivity extends KMSBaseActivity
  implements View.OnClickListener {

  private Button closeButton;
  private Button settingsButton;

  /**
   * По нажатию на кнопку настроек открываем окно настройки беспроводных
   * сетей, а по нажатию на кнопку закрытия закрываем окно.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int layout;
    // The theme has to be set before super.onCreate so the inflated views use it.
    if (DeviceFeatures.isRestricted())
      layout = R.layout.internet_connection_required;
    else {
      layout = R.layout.kts_internet_connection_required;

      setTheme(R.style.KTSDialog);
    }
    super.onCreate(savedInstanceState);
    this.initLayout(layout, 0);

    // ширина окна по меньшей стороне экрана
    ViewGroup.LayoutParams params = this.getWindow().getAttributes();
    // The width is the shorter screen side minus 10 px, so the dialog fits in either orientation.
    // For example, 720×1280 gives 710.
    Display display = getWindowManager().getDefaultDisplay();
    int width = display.getWidth();
    int height = display.getHeight();

    params.width = Math.min(width, height) - 10;
    this.getWindow().setAttributes((WindowManager.LayoutParams) params);


    // Получаем описание причины ошибки и отображаем
    String connectionError = this.getIntent().getStringExtra("com_evvania_connection_error_str");

    // в случае пустого сообщения оставляем сообщение по умолчанию
    if (!StringUtils.isEmpty(connectionError)) {
      // отобразить причину ошибки соединения с интернет
      ((TextView) this.findViewById(R.id.TextView02))
          .setText(connectionError);
    }


    // считываем ссылки на компоненты сообщения
    closeButton = (Button) this.findViewById(R.id.Button02);
    closeButton.setOnClickListener(this);

    settingsButton = (Button) this.findViewById(R.id.Button01);
    settingsButton.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    if (v == closeButton) {
      setResult(RESULT_CANCELED);
      finish();
    } else if (v == settingsButton) {
      // Request code 0 is never examined; any return from settings lands in onActivityResult.
      this.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"),
          0);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Whatever the settings screen returns, the caller receives RESULT_OK once the user comes
    // back.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected final int getHelpId() {
    return 0;
  }

}
