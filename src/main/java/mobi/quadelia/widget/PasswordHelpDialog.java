/*
 * Dialog that lets the user pick a password-help question from a spinner and type an answer, with
 * AccountManager2 reporting the outcome. onCreate loads the question array and wires the spinner
 * to three helpers created as field initializers, which share spinnerTouched, questions and
 * selectedQuestion through this object's fields. PasswordHelpCallback dismisses progressDialog,
 * reports through resultListener and closes the dialog on success. The callback is registered with
 * the account manager in onCreate and onStart and cleared in onStop.
 */
package mobi.quadelia.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.ResultCallback;
import mobi.quadelia.util.ResourceUtil;

public final class PasswordHelpDialog extends Dialog {
    Context context;
    private Button confirmButton, cancelButton;
    EditText answerInput;
    Spinner questionSpinner;
    LayoutInflater inflater;
    HelpResultListener resultListener;
    AccountManager2 accountManager;
    ProgressDialog progressDialog;
    /**
     * False until the first touch on the spinner; until then the adapter shows a prompt instead of
     * a question, and selection falls back to questions[0].
     */
    boolean spinnerTouched = false;
    /**
     * Set by QuestionSelectListener on each selection event.
     */
    String selectedQuestion;
    /**
     * Filled in onCreate; the adapter and the select listener index into it, so neither works
     * before onCreate.
     */
    String[] questions;
    
    
    public PasswordHelpDialog(Context context) {
        super(context, ResourceUtil.getIdentifier(context, "j7_UpdateDialog", "style"));
        this.context = context;
        accountManager = AccountManager2.getInstance(this.context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * PasswordHelpCallback calls resultListener without a null check, so set it before any result
     * can arrive.
     */
    public final void setResultListener(HelpResultListener l) {
        this.resultListener = l;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getIdentifier(context, "j7_set_password_help_question", "layout"));
        this.confirmButton = ((Button) findViewById(ResourceUtil.getIdentifier(context, "j7_btn_confirm_dialog", "id")));
        this.cancelButton = ((Button) findViewById(ResourceUtil.getIdentifier(context, "j7_btn_cancel_dialog", "id")));
        this.answerInput = (EditText) findViewById(ResourceUtil.getIdentifier(context, "j7_edit_answer", "id"));
        this.questionSpinner = (Spinner) findViewById(ResourceUtil.getIdentifier(context, "j7_spinner_question", "id"));
        this.questions = context.getResources().getStringArray(ResourceUtil.getIdentifier(context, "j7_users_question", "array"));
        
        questionSpinner.setOnItemSelectedListener(itemSelectedListener);
        questionSpinner.setAdapter(questionAdapter);
        questionSpinner.setOnTouchListener(spinnerTouchListener);
        
        progressDialog = new ProgressDialog(context);
        // setTitle(int) takes a string resource id, here looked up by name among the strings.
        progressDialog.setTitle(ResourceUtil.getIdentifier(context, "j7_set_password_help_question", "string"));
        progressDialog.setMessage(context.getResources().getString(ResourceUtil.getIdentifier(context, "j7_waiting", "string")));
        // Cancelable, so the user can dismiss the waiting dialog with Back.
        progressDialog.setCancelable(true);
        // Results of setHelpQuestion are handled by PasswordHelpCallback while the dialog shows.
        accountManager.setHelpQuestionCallback(callback);
        
        confirmButton.setOnClickListener(new PasswordHelpConfirmListener(this));
        cancelButton.setOnClickListener(new PasswordHelpCancelListener(this));
    }
    
    /**
     * These initializers run before the constructor body, so context and inflater are still null
     * here; the helpers only store this dialog and read its fields later, when they are called.
     */
    private View.OnTouchListener spinnerTouchListener = new SpinnerTouchListener(this);
    SpinnerAdapter questionAdapter = new QuestionSpinnerAdapter(this);
    AdapterView.OnItemSelectedListener itemSelectedListener = new QuestionSelectListener(this);
    ResultCallback callback = new PasswordHelpCallback(this);

    protected final void onStart() {
        super.onStart();
        // On the first show onCreate runs just before this, so the registration is repeated; after
        // a stop and restart only this call registers the callback again.
        accountManager.setHelpQuestionCallback(callback);
    }

    protected final void onStop() {
        super.onStop();
        // Detaches this dialog's callback from the account manager when the dialog stops.
        accountManager.setHelpQuestionCallback(null);
    }
}
