/*
 * Collects an activation code typed into four input fields, plus an optional second code in
 * another four fields used while a check box is set, and returns both to the caller through the
 * launching intent. onCreate builds both field groups with the same setup and prefills them from
 * the extras "activationCode" and "currentActivationCode" in chunks of five characters. It also
 * shows an error when "codeFailed" is true. Key, paste-menu and text-watcher listeners move
 * between fields and fill them from the clipboard. onClick joins the four main fields and returns
 * RESULT_OK with the codes, or shows an error when nothing was entered.
 */
package com.evvania.activation.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.ActivationCodeTextWatcher;
import unnamed.CurrentCodeToggleListener;
import unnamed.DeviceFeatures;
import unnamed.PasteMenuListener;
import unnamed.StringUtils;

/**
 * Activity, позволяющая пользователю ввести свой код активации
 */
public class EnterCodeActivity extends KMSBaseActivity implements
  MenuItem.OnMenuItemClickListener, View.OnClickListener, View.OnKeyListener {

  private EditText[] codeFields;
  private EditText[] currentCodeFields;

  private Button confirmButton;
  private Button cancelButton;

  /**
   * Ignores the activity argument and reports whether the text still holds an input-method
   * composing span, by delegating to hasComposingSpan.
   */
  public static boolean isComposingText(EnterCodeActivity enterCodeActivity, Spanned text) {
    return hasComposingSpan(text);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int layout;

    // The theme is set before super.onCreate so that it takes effect on the window.
    if (DeviceFeatures.isRestricted())
      layout = R.layout.enter_activation_code;
    else {
      setTheme(R.style.KTSDialog);
      layout = R.layout.enter_activation_code_kts;

    }

    super.onCreate(savedInstanceState);
    this.initLayout(layout, 0);

    // растягивание по ширине экрана
    if (DeviceFeatures.isRestricted()) {
      ViewGroup.LayoutParams params = this.getWindow().getAttributes();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      this.getWindow().setAttributes((WindowManager.LayoutParams) params);
    }


    // Если передан параметр codeFailed (ошибка),
    // то отобразить ошибку ввода кода
    boolean codeFailed = this.getIntent().getBooleanExtra(
        "codeFailed", false);
    // 0xFFFF8080 is an opaque light red in ARGB; the larger text size is applied only here, not in
    // the error shown by onClick.
    if (codeFailed) {
      // отобразить ошибку
      TextView errorText = (TextView) this.findViewById(R.id.TextView02);
      // обозначить цветом
      errorText.setTextColor(0xFFFF8080);
      // обозначить размером
      errorText.setTextSize(17f);
      // и сообщением
      errorText.setText(R.string.str_activation_incorrect_code);
    }

    // Each group has exactly four fields: setupCodeFields, joinCode and fillCodeFields all loop
    // over indexes 0 to 3.
    this.codeFields = new EditText[4];
    TextWatcher[] textWatchers = new TextWatcher[4];

    this.codeFields[0] = (EditText) this.findViewById(R.id.activation_code1);
    this.codeFields[1] = (EditText) this.findViewById(R.id.activation_code2);
    this.codeFields[2] = (EditText) this.findViewById(R.id.activation_code3);
    this.codeFields[3] = (EditText) this.findViewById(R.id.activation_code4);

    setupCodeFields(textWatchers, codeFields);

    // Current
    this.currentCodeFields = new EditText[4];
    TextWatcher[] currentTextWatchers = new TextWatcher[4];

    this.currentCodeFields[0] = (EditText) this.findViewById(R.id.current_activation_code1);
    this.currentCodeFields[1] = (EditText) this.findViewById(R.id.current_activation_code2);
    this.currentCodeFields[2] = (EditText) this.findViewById(R.id.current_activation_code3);
    this.currentCodeFields[3] = (EditText)this.findViewById(R.id.current_activation_code4);

    setupCodeFields(currentTextWatchers, currentCodeFields);



    // Prefilling happens after setupCodeFields, so the text watchers are already attached when the
    // text is inserted.
    String activationCode = this.getIntent().getStringExtra("activationCode");
    if (!StringUtils.isEmpty(activationCode)) {
      fillCodeFields(activationCode, codeFields);
    }

    CheckBox current = (CheckBox) this.findViewById(R.id.enterCurrentCode);
    String currentActivationCode = this.getIntent().
        getStringExtra("currentActivationCode");
    // A non-empty current code reveals its field group and checks the box; otherwise both keep the
    // state the layout declares.
    if (!StringUtils.isEmpty(currentActivationCode)) {
      findViewById(R.id.currentActivationCodeLayout).setVisibility(View.VISIBLE);
      current.setChecked(true);
      fillCodeFields(currentActivationCode, currentCodeFields);
    }



    // подключение обработчиков для кнопок "Ok" и "Отмена"
    this.confirmButton = (Button) this.findViewById(R.id.Button01);
    this.confirmButton.setOnClickListener(this);

    this.cancelButton = (Button) this.findViewById(R.id.Button02);
    this.cancelButton.setOnClickListener(this);

    // The toggle listener is attached after setChecked above, so checking the box during prefill
    // does not trigger it.
    current.setOnCheckedChangeListener(new CurrentCodeToggleListener(this));
  }

  /**
   * Every watcher receives the whole watchers and fields arrays. Java arrays are shared by
   * reference, so once the loop ends each watcher sees all four entries, although entries after i
   * are still null while watcher i is being built.
   */
  private void setupCodeFields(TextWatcher[] textWatchers, EditText[] codeFields) {
    for (int i = 0; i < 4; i++) {
      textWatchers[i] = new ActivationCodeTextWatcher(this, textWatchers,
        codeFields);
      codeFields[i]
          .addTextChangedListener(textWatchers[i]);

      // All eight fields share this activity's onKey, but onKey only moves focus for fields of the
      // main group.
      codeFields[i].setOnKeyListener(this);

      // задать максимальную длину поля ввода
      InputFilter[] inputLenFilter = new InputFilter[]{
        new InputFilter.LengthFilter(6)
      };
      // Each field accepts up to six characters, one more than the five-character chunks that
      // fillCodeFields writes.
      codeFields[i].setFilters(inputLenFilter);
      registerForContextMenu(codeFields[i]);
      codeFields[i]
          .setOnCreateContextMenuListener(new PasteMenuListener(this));
    }
  }

  /**
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    if (v == this.confirmButton) // обработка перехода "вперед"
    {
      // Проверяет введен ли код
      String code = joinCode(this.codeFields);


      // Если код не пустой, не исправляя ничего продолжаем.
      boolean isActivationCodeValid = code.length() > 0;

      // Only emptiness is checked: any non-empty join of the four fields counts as a code, for
      // example "AB" in the first field alone.
      if (isActivationCodeValid) {
        // Возвращаем код и current код
        Intent resultData = this.getIntent();
        resultData.putExtra("activationCode", code);
        // The current code is returned only while the box is checked, even if its fields hold
        // text.
        if (((CheckBox)findViewById(R.id.enterCurrentCode)).isChecked())
        resultData.putExtra("currentActivationCode",
            joinCode(currentCodeFields));

        setResult(RESULT_OK, resultData);
        finish();
      } else {
        // отобразить ошибку
        TextView errorText = (TextView) this.findViewById(R.id.TextView02);
        // обозначить цветом
        errorText.setTextColor(0xFFFF8080);
        // и сообщением
        errorText.setText(R.string.str_activation_incorrect_code);
      }
    } else if (v == this.cancelButton) // запрос "назад"
    {
      // возвращаем RESULT_CANCELED
      setResult(RESULT_CANCELED);
      finish();
    }

  }

  /**
   * Читает введенный код активации из полей ввода.
   *
   * @return код активации
   */
  private static String joinCode(EditText[] codeFields) {
    // Concatenates the four field texts without separators; empty fields add nothing.
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < 4; i++)
      result.append(codeFields[i].getText()); // считываем код с окна

    return result.toString();
  }

  private static void fillCodeFields(String code, EditText[] textViews) {
    int currentStartPos;

    // Field i gets characters i*5 up to i*5+5, clipped to the code length. A 12-character code
    // fills field 0 with characters 0 to 4, field 1 with 5 to 9 and field 2 with 10 and 11, and
    // leaves field 3 untouched rather than clearing it.
    for (int i = 0; i < 4; i++) {
      currentStartPos = i * 5;

      if (currentStartPos < code.length()) {
        int currentEndPos = currentStartPos
            + 5;
        if (currentEndPos > code.length())
          currentEndPos = code.length();

        textViews[i].setText(code.substring(currentStartPos, currentEndPos));
        // Each filled field takes focus in turn, so focus ends on the last field that received
        // text.
        textViews[i].setSelection(textViews[i].length()); // передвигаем курсор
        // в конец строки
        textViews[i].requestFocus(); // и делаем поле активным
      }
    }

  }

  @Override
  protected final int getHelpId() {
    return 0;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Pasting strips every hyphen and always fills the main group; a null clip leaves the fields
    // unchanged.
    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

    CharSequence clip = clipboard.getText();
    if (clip != null)
      fillCodeFields(clip.toString().replace("-", ""), this.codeFields);

    // Returning false lets other handlers of the menu item run as well.
    return false;
  }


  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {

    // Acts on key-up of Delete when the caret or selection starts at position 0. Focus then moves
    // to the end of the preceding main field, so deleting continues across field boundaries.
    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
      EditText target = (EditText)v;
      int selectionStart = target.getSelectionStart();
      int selectionEnd = target.getSelectionEnd();

      if ((selectionStart > selectionEnd ? selectionEnd: selectionStart) == 0) {
        EditText currentTarget = null;
        int i = 0;
        for (; i < codeFields.length; i++) {
          if (codeFields[i] == v) {
            currentTarget = codeFields[i];
            break;
          }
        }

        if (currentTarget != null) {
          // For the first field i drops to -1 and focus stays; a current-code field is not found
          // in codeFields, so currentTarget stays null and nothing moves.
          if (--i != -1) {
            codeFields[i].requestFocus();
            codeFields[i].setSelection(codeFields[i].getEditableText().length());
          }
        }

      }
    }

    // Returning false leaves the key event to the field's default handling, so the character
    // deletion itself still happens.
    return false;
  }

  private static boolean hasComposingSpan(Spanned text) {
    // Scans all spans from last to first and returns at the first one carrying the SPAN_COMPOSING
    // flag; a text without such spans yields false.
    Object[] spans = text.getSpans(0, text.length(), Object.class);

    if (spans != null) {
      for (int j = spans.length-1; j >= 0; j--) {
        if ((text.getSpanFlags(spans[j]) & Spanned.SPAN_COMPOSING)
          != 0) {
          return true;
        }
      }
    }

    return false;
  }
}
