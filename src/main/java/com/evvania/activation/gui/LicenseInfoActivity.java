/*
 * Shows details of the license read from the application's feature flags and closes with
 * RESULT_OK. onCreate chooses the screen by license kind: kinds 6 and 7 go through getMenuResId,
 * which shows either a success message built from intent extras or the subscription screen filled
 * by fillLicenseDetails and fillSubscriptionState. Other kinds use fillLicenseInfo. Each of these
 * paths calls initLayout before onCreate looks up the OK button, so every layout they load must
 * contain Button01. The OK button, the Back key and onPause all set RESULT_OK, and a null
 * application finishes at once.
 */
package com.evvania.activation.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import java.text.DateFormat;
import java.util.Date;

import unnamed.DeviceFeatures;
import unnamed.DeviceInfo;
import unnamed.LicenseState;
import unnamed.LicenseStatus2;
import unnamed.StringUtils;

/**
 * Окно информации о лицензии.
 */

public class LicenseInfoActivity extends KMSBaseActivity implements
  View.OnClickListener {

  private Button okButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // если не включён режим DeviceFeatures.isRestricted(), применяем
    // нашу тему оформления
    if (!DeviceFeatures.isRestricted())
      setTheme(R.style.KTSDialog);

    // The theme chosen above must be set before this call to apply to the window.
    super.onCreate(savedInstanceState);

    KMSApplication app = (KMSApplication) getApplication();
    
    // Without an application object nothing is shown, and the activity finishes with RESULT_OK.
    if (app != null) {

      // заполняем поля данными лицензионного ключа
      LicenseStatus2 licenseInfo = app.getFeatureFlags().getLicense();

      int licenseInfoOnConfirmKind = licenseInfo.getKind();
      // Kinds 6 and 7 take the subscription path; every other kind, unknown ones included, takes
      // the classic license screen.
      if (licenseInfoOnConfirmKind == 6
        ||
          licenseInfoOnConfirmKind == 7
          ) {

        getMenuResId();

      } else {

        int layout;
        if (DeviceFeatures.isRestricted()) {
         layout = R.layout.license_info;
        } else {
         layout = R.layout.license_info_kts;
        }
        fillLicenseInfo(layout, licenseInfo);

        // Only the restricted layout is widened to the screen width, both here and in
        // showSubscriptionLicense.
        if (DeviceFeatures.isRestricted()) {
          // растягивание по ширине экрана
          ViewGroup.LayoutParams params = this.getWindow().getAttributes();
          params.width = ViewGroup.LayoutParams.MATCH_PARENT;
          this.getWindow().setAttributes((WindowManager.LayoutParams) params);
        }
      }

      // Looked up only after one of the paths above has set the layout; findViewById searches
      // whichever layout was loaded.
      this.okButton = (Button) this.findViewById(R.id.Button01);
      this.okButton.setOnClickListener(this);

    } else {
      this.finishOk();
    }
  }

  private void getMenuResId() {
    Intent launchIntent = this.getIntent();
    // A missing intent, or a false or absent licenseSuccessfullyInstalled extra, shows the
    // subscription details; only an explicit true shows the success message.
    if (launchIntent == null || launchIntent.getBooleanExtra("licenseSuccessfullyInstalled", false) == false ) {

      showSubscriptionLicense();
    } else {

      showInstallSuccess(launchIntent);
    }
  }

  private void showInstallSuccess(Intent launchIntent) {
    int layout = R.layout.activation_result;
    initLayout(layout, 0);

    // Text and icon are resource IDs passed by the caller; -1, which is also the default when an
    // extra is absent, keeps what the activation_result layout declares.
    int textId = launchIntent.getIntExtra("LicenseInfoActivity.text", -1);
    int iconId = launchIntent.getIntExtra("LicenseInfoActivity.icon", -1);
    if (textId != -1) {
      ((TextView) findViewById(R.id.title1))
        .setText(textId);
    }
    if (iconId != -1) {
      ((ImageView) findViewById(R.id.ImageView01))
        .setImageResource(iconId);
    }
  }

  private void showSubscriptionLicense() {
    int layout;

    if (DeviceFeatures.isRestricted()) {
      layout = R.layout.subscription_license_info;
    } else {
      layout =  R.layout.subscription_license_info_kts;
    }

    initLayout(layout, 0);

    KMSApplication app = (KMSApplication) getApplication();

    // Reads the license again from the application instead of receiving the status that onCreate
    // already read.
    LicenseStatus2 licenseStatus = app.getFeatureFlags().getLicense();
    LicenseState licenseState = licenseStatus.getState();

    fillLicenseDetails(licenseStatus);
    fillSubscriptionState(licenseState);

    if (DeviceFeatures.isRestricted()) {
      // растягивание по ширине экрана
      ViewGroup.LayoutParams params = this.getWindow().getAttributes();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      this.getWindow().setAttributes((WindowManager.LayoutParams) params);
    }
  }


  private void fillSubscriptionState(LicenseState licenseState) {
    String subscriptionStateTitle;
    String addInfo = "";
    // подписка неактивна: дополнительная информация показывается отдельным блоком
    boolean isInactive = false;

    // отображаем сколько осталось времени до окончания лицензии
    // в днях
    int days =(int )
      ((licenseState.getDetails().getExpiryMillis() - System.currentTimeMillis()) /
          86400000L);

    // days above counts whole days until expiry, truncated toward zero: 216000000 ms left, which
    // is 2.5 days, gives 2, and an expiry already passed gives zero or less. It only fills the
    // placeholder of the active messages for statuses 1 to 3.
    boolean isActive = licenseState.isActive();

    // A blocked state counts as hard-blocked only when it is also inactive, and its title then
    // overrides every status code; a blocked but active state falls through to the switch.
    boolean isHardBlocked = licenseState.isBlocked() &&
        isActive == false;
    // сначала проверяем, вдруг лицензионный тикет
    // соответствует заблокированному коду
    if (isHardBlocked) {

      subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_code_blocked);
    } else {

      // Status codes map to a title plus an extra message for codes 1 to 3 and for inactive 0.
      // Codes -1 and 4 set a title only, and any other code gives an empty title.
      switch (licenseState.getStatusCode()) {
        case -1:
          subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_undefined);
          break;
        case 0:
          if (isActive) {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_active_title);
          }
          else {
            // Each inactive variant sets isInactive, which sends addInfo to the separate inactive
            // block below instead of the block under the additional-info title.
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_expired_title);
            addInfo = getString(R.string.str_license_info_item_subscription_ticket_expired);
            isInactive = true;
          }
          break;

        case 1:
          if (isActive) {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_active_title);
            addInfo = String.format(getString(R.string.str_license_info_item_subscription_paused_but_active),
                    days);

          } else {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_paused_title);
            addInfo = getString(R.string.str_license_info_item_subscription_paused);
            isInactive = true;
          }
          break;

        case 2:
          if (isActive) {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_active_title);
            addInfo = String.format(getString(R.string.str_license_info_item_subscription_soft_cancelled_but_active),
                    days);
          } else {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_cancelled_title);
            addInfo = getString(R.string.str_license_info_item_subscription_soft_cancelled);
            isInactive = true;
          }
          break;

        case 3:
          if (isActive) {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_active_title);
            addInfo = String.format(getString(R.string.str_license_info_item_subscription_hard_cancelled_but_active),
                    days);
          } else {
            subscriptionStateTitle = getString(R.string.str_license_info_item_subscription_cancelled_title);
            addInfo = getString(R.string.str_license_info_item_subscription_hard_cancelled);
            isInactive = true;
          }
          break;


        case 4:
          subscriptionStateTitle = getString(R.string.str_notication_subscription_waiting_for_key_with_html);
          break;

        default:
          subscriptionStateTitle = "";
      }
    }

    ((TextView) findViewById(R.id.subscriptionState))  .
        setText(subscriptionStateTitle);


    TextView subscriptionAddInfoView = (TextView) findViewById(R.id.subscriptionAddInfo);
    TextView subscriptionAddInfoView2 = (TextView) findViewById(R.id.subscriptionAddInfo2);

    boolean hasAdditionalInfo = false;
    // At most one block is visible. Inactive states show subscriptionAddInfo inside
    // additionalInfoLayout, and active states with a message show subscriptionAddInfo2 with its
    // title. An active state with an empty message hides both.
    if (isInactive) {
      subscriptionAddInfoView.setText(addInfo);
    } else {
      if (!StringUtils.isEmpty(addInfo)) {
        subscriptionAddInfoView2.setText(addInfo);

        hasAdditionalInfo = true;
      }
    }

    ((TextView) findViewById(R.id.subscriptionAddInfoTitle)).setVisibility(hasAdditionalInfo ?
       View.VISIBLE : View.GONE);
    subscriptionAddInfoView2.setVisibility(hasAdditionalInfo ?
      View.VISIBLE : View.GONE);

    findViewById(R.id.additionalInfoLayout).setVisibility(
      isInactive ? View.VISIBLE : View.GONE);
  }


  private void fillLicenseDetails(LicenseStatus2 licenseInfo) {
    LicenseState licenseState = licenseInfo.getState();
    String licenseKey = licenseState.getDetails().getKeySerialNumber();
    boolean showUpdateInfo = true;

    // Status 4 hides the key, date, update and sync rows together with their captions.
    if (licenseState.getStatusCode() == 4) {
      hideLicenseDetails();
    } else {

      String latestSyncWithServer = null;
      String latestScillifyUpdate = null;
      String expireDate;
      String createDate;

      // One Date object is reused for every formatting call, so each setTime must come right
      // before its matching format.
      Date date = new Date();
      DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);

      // The creation-date row is filled from the status object's getExpiryTime, not from the state
      // details.
      date.setTime(Long.valueOf(licenseInfo.getExpiryTime()));
      createDate = dateFormat.format(date);

      Long latestScillifyUpdateInMillis = licenseState.getEndTime();
      Long latestSyncWithServerInMillis = licenseState.getStartTime();

      // -1 marks a time that has never occurred. When both are -1 the update and sync rows are
      // hidden; otherwise each -1 shows its "never" string, and any other value shows as a date.
      if (latestScillifyUpdateInMillis.longValue() == -1L &&
              latestSyncWithServerInMillis.longValue() == -1L) {
        showUpdateInfo = false;
      } else {

        if (latestScillifyUpdateInMillis.longValue() == -1L) {
          latestScillifyUpdate = getString(R.string.str_additional_license_never_updated);
        } else {
          date.setTime(latestScillifyUpdateInMillis);
          latestScillifyUpdate = dateFormat.format(date);
        }

        if (latestSyncWithServerInMillis.longValue() == -1L) {
          latestSyncWithServer = getString(R.string.str_additional_license_never_synchronized);
        } else {
          date.setTime(latestSyncWithServerInMillis);
          latestSyncWithServer = dateFormat.format(date);
        }
      }

      long expireDateInMillis = licenseState.getDetails().getExpiryMillis();
      // An expiry of 0 is shown as the unlimited text instead of being formatted as a date.
      if (expireDateInMillis == 0) {
        expireDate = getString(R.string.str_additional_licinfo_type_unlimited_text);
      } else {
        date.setTime(expireDateInMillis);
        expireDate = dateFormat.format(date);
      }

      ((TextView) findViewById(R.id.licenseNumber)).
              setText(licenseKey);
      ((TextView) findViewById(R.id.licenseCreationDate)).
              setText(createDate);
      ((TextView) findViewById(R.id.licenseExpireDate)).
              setText(expireDate);


      if (showUpdateInfo) {
        ((TextView) findViewById(R.id.licenseLatestUpdate)).
                setText(latestScillifyUpdate);
        ((TextView) findViewById(R.id.licenseLatestSync)).
                setText(latestSyncWithServer);
      } else {
        ((TextView) findViewById(R.id.licenseLatestUpdate)).
            setVisibility(View.GONE);
        ((TextView) findViewById(R.id.lastUpdateCaption)).
            setVisibility(View.GONE);
        ((TextView) findViewById(R.id.licenseLatestSync)).
            setVisibility(View.GONE);
        ((TextView) findViewById(R.id.lastSyncCaption)).
            setVisibility(View.GONE);
      }

    }
  }

  private void hideLicenseDetails() {
    findViewById(R.id.licenseNumber).setVisibility(View.GONE);
    findViewById(R.id.keyCaption).setVisibility(View.GONE);
    findViewById(R.id.licenseCreationDate).setVisibility(View.GONE);
    findViewById(R.id.startCaption).setVisibility(View.GONE);
    findViewById(R.id.expireCaption).setVisibility(View.GONE);
    findViewById(R.id.licenseExpireDate).setVisibility(View.GONE);

    findViewById(R.id.licenseLatestUpdate).setVisibility(View.GONE);
    findViewById(R.id.lastUpdateCaption).setVisibility(View.GONE);
    findViewById(R.id.licenseLatestSync).setVisibility(View.GONE);
    findViewById(R.id.lastSyncCaption).setVisibility(View.GONE);
  }

  private void fillLicenseInfo(int licenseInfoLayout,
                               LicenseStatus2 licenseInfo) {
    // The layout is set here, so the views found below and the OK button looked up later in
    // onCreate all come from it.
    initLayout(licenseInfoLayout, 0);

    TextView licSerialNumber = (TextView) findViewById(R.id.lic_serial_number);
    TextView licType = (TextView) findViewById(R.id.lic_type);
    TextView licStartDate = (TextView) findViewById(R.id.lic_start_date);
    TextView licExpireDate = (TextView) findViewById(R.id.lic_expire_date);
    TextView licDays = (TextView) findViewById(R.id.lic_days);
    TextView licSmsDeviceID = (TextView) findViewById(R.id.lic_device_id);

    // параметры текущей лицензии
    long expire = 0;
    long start = 0;
    int days = 0;
    int kind = 0;
    String serial = "";

    // Values start as 0 and an empty serial, and they are replaced from the status when it is
    // non-null.
    if (licenseInfo != null) {
      expire = licenseInfo.getRemainingTime();
      days = licenseInfo.getDaysLeft();
      kind = licenseInfo.getKind();
      serial = licenseInfo.getKey();
      start = licenseInfo.getExpiryTime();
    }

    if (licenseInfo.getState().isValid()) {
      // заполняем поля окна данными активации
      licSerialNumber.setText(serial);
      // The start row uses getExpiryTime and the expire row uses getRemainingTime; formatDateTime
      // reads both as epoch milliseconds and shows a date with the year.
      licStartDate
          .setText(DateUtils.formatDateTime(this, start, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
      licExpireDate.setText(DateUtils.formatDateTime(this, expire, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));

      licDays.setText(Integer.toString(days));
    } else {
      // An invalid state hides the serial and its title, shows the unknown-date string for both
      // dates and shows 0 days.
      licSerialNumber.setVisibility(View.GONE);
      this.findViewById(R.id.licSerialTitle).setVisibility(View.GONE);

      licStartDate
          .setText(R.string.str_license_date_unknown);
      licExpireDate.setText(R.string.str_license_date_unknown);
      licDays.setText("0");
    }


    // The device ID is shown whether the state is valid or not.
    licSmsDeviceID
        .setText(DeviceInfo.getDeviceId(this));

    int typeId;

    // Kinds 1 to 4 have their own type strings; any other kind, including the default 0, shows the
    // unknown type.
    switch (kind) {
      case 1:
        typeId = R.string.str_license_type_commercial;
        break;
      case 2:
        typeId = R.string.str_license_type_beta;
        break;
      case 3:
        typeId = R.string.str_license_type_trial;
        break;
      case 4:
        typeId = R.string.str_license_type_testing;
        break;
      default:
        typeId = R.string.str_license_type_unknown;
        break;
    }

    licType.setText(typeId);
  }

  @Override
  public void onClick(View v) {
    if (v == this.okButton) {
      finishOk();
    }
  }

  private void finishOk() {
    setResult(RESULT_OK);
    finish();
  }


  // отследили кнопку "назад"
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back is consumed and routed through finishOk, so RESULT_OK is set before the activity
    // finishes.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.finishOk();

      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  // при паузе устанавливаем результат
  @Override
  public void onPause() {
    // RESULT_OK is also set on every pause, in addition to the OK button and Back key paths.
    setResult(RESULT_OK);

    super.onPause();
  }

  @Override
  protected final int getHelpId() {
    return 0;
  }
}
