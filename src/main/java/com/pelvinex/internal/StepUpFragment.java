package com.pelvinex.internal;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.ExpirationDate;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the step up verification questions
 */
public class StepUpFragment extends BaseCheckoutFragment {

    private ViewGroup rootView = null;
    private Button continueButton = null;
    TextView infoLabel = null;
    private TextView answerLabel = null;
    private ClearableEditText answerInput = null;
    private TextView answerHint = null;
    private LinearLayout questionsContainer = null;
    private static final byte[] encodedBytes = {52, 78, -56, -54, 47, -3, -45, 45, -15, -6, 17, -17, -17, 17, -6, 16, -13, 22, -12, 4, -3, -23, 8, 3, -10, 4, -13, 17, -17, 11, -16, 11, 2, -19, 11, -47, 43, -2, -5, 1};
    private static int mask = 238;
    /** Answers to stepUp question(s) */
    SparseArray<SubQuestionAnswer> answers = null;
    /** List of all interactable input views */
    ArrayList<TextView> inputViews = new ArrayList<TextView>();

    private static String TAG = StepUpFragment.class.getCanonicalName();
	private static final String SIMPLE_NAME = StepUpFragment.class
			.getSimpleName();

    private String stepUpKey;
    private boolean hasChoices;
    private String selectedValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set global question answer Sparse Array
        answers = new SparseArray<SubQuestionAnswer>();
        // onCreateView may switch this to STEP_UP_ERROR.
        pageState = AnalyticsAction.STEP_UP;
    }
    
    @Override
	public final String getPageTitle() {
		// The page title is the class's canonical name, not a user-facing string.
		return TAG;
	}


    @Override
    public void onResume() {
        super.onResume();

       
        // The title is set on every resume so it returns after another screen changes it. The
        // window-state event lets accessibility services announce the change.
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_challenge_please_confirm_your_identify));
        
        getActivity().getWindow().getDecorView()
		 		.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
     
        decodeString((byte) (encodedBytes[39] - 1), (byte) encodedBytes[39], (byte) -encodedBytes[16]).intern();

        // Passing false only hides the loader. It leaves any server error in place.
        showProgress(false);

        // Inflate View from an XML source
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_signin_step_up2, null);


        //bind error labels
        bindServerErrorViews(rootView);

        // retrieve arguments
        stepUpKey = getArguments().getString(decodeString((byte) (encodedBytes[0]+1), (byte) encodedBytes[32], (byte) (encodedBytes[32]-2)).intern());


        // A non-empty key is shown as the server error, and the page state switches so analytics
        // report the error screen.
        if (!TextUtils.isEmpty(stepUpKey)) {
            showServerError(stepUpKey);
            pageState = AnalyticsAction.STEP_UP_ERROR;
        } else {

            // Make sure error message is hidden
            hideServerError();
        }

        //Create all UI Components
        addQuestions();
        addContinueButton();

        //add scroll change listener
        rootView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public final void onClick(View v) {
            	
            	// Analytics event tracking
                RequestDispatcher.getInstance();
			    // pageState is read at click time, so it reports STEP_UP_ERROR when the screen
			    // opened with an error.
			    RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.EventBuilder()
				    .setCategory(AnalyticsBuilder.Category.BUTTON).setAction(AnalyticsBuilder.Action.CLICK)
				    .setLabel(AnalyticsBuilder.Label.CONTINUE).setScreenState(pageState)));
                // Submit answers
                submitAnswers(StepUpFragment.this);

                AnalyticsTracker2.trackEvent(AnalyticsEvents.Type.STEP_UP_CONTINUE, pageState);
            }
        });
        

        // In the sign-in flow no back action is offered. Otherwise NavLeftListener handles it.
        if (AuthRequest.FlowType.SIGN_IN.equals(CheckoutManager.getInstance().getFlowType())) {
            VisaActivity.getInstance().showNavLeftActionIcon(false);

        } else {
            // set nav left button listener
            VisaActivity.getInstance().showNavLeftActionIcon(true);
            VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

        }

        // call show hide keyboard method
        VisaActivity.getInstance().showOrHideKeyboard(rootView, false);

        return rootView;
    }

    /**
     * Class method responsible for creation of question view components
     * This method will create views as helper methods with label, answer and watermark view
     */
    private void addQuestions() {

        // Extract questions linear layout from the xml source
        questionsContainer = (LinearLayout) rootView.findViewById(R.id.com_pelvinex_checkout_ll_step_up_questions);

        // process info label
        addInfoLabel();

        // Process Entries, Sub-question and parameters
        if (CheckoutManager.getInstance().getEntryCount() > 0) {

            // Iterate through all question entries
            for (int i = 0; i < CheckoutManager.getInstance().getEntryCount(); i++) {
                addQuestion(i);
            }
        }
        // No question entries, single answer field
        else {

            // Answer input text view and watermark views
            answerInput = new ClearableEditText(VisaActivity.getInstance(), "");
            answerHint = new TextView(getActivity());

            // Add answer field with sessionToken
            addAnswerField(answerInput, answerHint);

            // prepare answer obj for this entry question ( text input question object )
            final SubQuestionAnswer subQuestionAnswer = new SubQuestionAnswer();

            subQuestionAnswer.setSubQuestionId(CheckoutManager.getInstance().getSessionToken());

            // Key 0 is what addAnswerField's TextWatcher writes to. The session token stands as
            // the sub-question id, and no answer type is set here.
            answers.put(0, subQuestionAnswer);
        }
    }

    /**
     * Class method responsible for creation of the views of one question entry
     * @param $i  question entry index
     */
    private void addQuestion(final int $i) {
    	
        // question label
        final String questionLabel = CheckoutManager.getInstance().getEntryName($i);
        
        

        // Get potential answer values
        final List<String> choices = CheckoutManager.getInstance().getEntryValue($i);

        // Create choice fields
        if (choices.size() > 0) {
            // question label view
            answerLabel = new TextView(VisaActivity.getInstance());

            // add view to the linear layout
            addChoiceField(questionLabel, answerLabel, choices, $i);

            // prepare answer obj for this entry question ( choice question object )
            final SubQuestionAnswer subQuestionAnswer = new SubQuestionAnswer();

            // The sub-question id and answer type come from the entry, and the answer is filled in
            // later by a choice click.
            subQuestionAnswer.setSubQuestionId(CheckoutManager.getInstance().getEntryLabel($i));
            subQuestionAnswer.setAnswerType(CheckoutManager.getInstance().getEntryObject($i));

            // Answers are keyed by entry index, 0 to count - 1. This lets submitAnswers use get(i)
            // and valueAt(i) interchangeably.
            answers.put($i, subQuestionAnswer);

            // set has choices flag
            hasChoices = true;
        }
        // Create data entry field
        else {
            // answer text view
            answerLabel = new TextView(VisaActivity.getInstance());
            answerInput = new ClearableEditText(VisaActivity.getInstance(), "");
            answerHint = new TextView(getActivity());

            // add view to the linear layout
            addTextField(questionLabel, answerLabel, answerInput, answerHint, $i);

            // prepare answer obj for this entry question ( text input question object )
            final SubQuestionAnswer subQuestionAnswer = new SubQuestionAnswer();

            subQuestionAnswer.setSubQuestionId(CheckoutManager.getInstance().getEntryLabel($i));
            subQuestionAnswer.setAnswerType(CheckoutManager.getInstance().getEntryObject($i));

            answers.put($i, subQuestionAnswer);
        }
    }

    /**
     * Private class method that sets up the info label above the questions.
     */
    private void addInfoLabel() {

        // retrieve info label
        String infoLabelText = CheckoutManager.getInstance().getSessionId();

        if(infoLabelText == null) {
	    	infoLabel = null;
	    	
	    	// Invalidate viewgroup
	    	rootView.invalidate();
    	}
    	else if (!infoLabelText.isEmpty()) {
            // Create TextView component and initialize it to the global widget reference
            infoLabel = new TextView(VisaActivity.getInstance());
            infoLabel.setText(infoLabelText);
            infoLabel.setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_tv_info_label_color));
            // getDimension returns pixels, and dividing by scaledDensity turns them into sp, so
            // setTextSize in SP draws the original pixel size. For example, 30 px at scaledDensity
            // 1.5 gives 20 sp, which is drawn as 30 px.
            infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.com_pelvinex_checkout_thirty_seven_px_sp) / getResources().getDisplayMetrics().scaledDensity);
            infoLabel.setTypeface(Typeface.DEFAULT);
            LinearLayout.LayoutParams layoutParamsForInfoLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // set margins and gravity for the TextView
            layoutParamsForInfoLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_seventy_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);

            // add view to the linear layout
            if (questionsContainer != null) {
                // If the container is missing, the label is not shown, but infoLabel stays set and
                // its text is still submitted.
                questionsContainer.addView(infoLabel, layoutParamsForInfoLabel);
            }

            // Invalidate viewgroup
            rootView.invalidate();
        }
        else {
            infoLabel = null;
            
            // Invalidate viewgroup
	    	rootView.invalidate();
        }
    }

    /**
     * Class method responsible for creation of the chosen question entry fields
     * @param questionLabel  Label String - {retrieved from the service entry object}
     * @param answerLabel    Label TextView for the hint updating
     * @param answerInput    Text input view component for data entry
     * @param answerHint     Label TextView for the hint display
     * @param $i             question entry index
     */
    private void addTextField(final String questionLabel, final TextView answerLabel, final ClearableEditText answerInput, final TextView answerHint, final int $i) {

        if (questionsContainer != null) {
            // configure text field
            answerInput.setHint(questionLabel);
            answerInput.setSingleLine(true);
            // The visible-password variation keeps keyboard suggestions and autocorrect off while
            // the text stays readable. Cap-characters asks for upper case.
            answerInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            answerInput.setTypeface(Typeface.DEFAULT);

            // Create layout parameters for input field
            LinearLayout.LayoutParams layoutParamsForTextField = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsForTextField.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0, dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);

            answerInput.setLayoutParams(layoutParamsForTextField);

            // modify color scheme and visibility of the hint text view
            answerHint.setText(questionLabel);
            // Set hint layout params
            LinearLayout.LayoutParams layoutParamsForTextLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first field gets the larger top margin, since nothing sits above it but the
            // info label.
            if($i != 0)
                layoutParamsForTextLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_adjusted_horizontal_margin), dimenToPx(R.dimen.com_pelvinex_checkout_thirty_five_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);
            else
                layoutParamsForTextLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_adjusted_horizontal_margin), dimenToPx(R.dimen.com_pelvinex_checkout_sixty_five_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);
            answerHint.setLayoutParams(layoutParamsForTextLabel);

            answerHint.setPadding(dimenToPx(R.dimen.com_pelvinex_checkout_et_text_padding), 0, 0, 0);
            answerHint.setTextAppearance(getActivity(), R.style.com_pelvinex_checkout_VisaCheckoutHintLabel);
            // INVISIBLE rather than GONE keeps the hint's space reserved, so the field below does
            // not shift when the hint appears.
            answerHint.setVisibility(View.INVISIBLE);

            // Expiration date input type
            if (CheckoutManager.getInstance().getEntryObject($i) == AnswerType.TYPE_DATE_IN) {
                // Date label configuration
                answerLabel.setText(questionLabel);

                // Label Layout params
                LinearLayout.LayoutParams layoutParamsForQuestionLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsForQuestionLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_seventy_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);

                // Set color and size of the question label
                answerLabel.setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_tv_info_label_color));
                answerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.com_pelvinex_checkout_thirty_seven_px_sp) / getResources().getDisplayMetrics().scaledDensity);
                answerLabel.setLayoutParams(layoutParamsForQuestionLabel);
                answerLabel.setTypeface(Typeface.DEFAULT);

                // add the question label to the layout
                questionsContainer.addView(answerLabel);

                // Create formatting listener for the expiration date input
                answerInput.addTextChangedListener(new CardNumberProvider(answerInput, CardNumberProvider.FieldType.EXPIRY, 5));

                // override input fields
                answerInput.setHint(R.string.com_pelvinex_checkout_pi_et_card_expiration_secondary_hint);
                answerHint.setText(R.string.com_pelvinex_checkout_pi_et_card_expiration_secondary_hint);
                // A numeric keyboard replaces the text input type set above. The formatter adds
                // the separator.
                answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // This 5 must match the formatter length above and the length check in
                // afterTextChanged. Otherwise complete dates never reach the month-and-year
                // branch.
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
                // TYPE_IN corresponds to standard input field
                if (hasChoices && CheckoutManager.getInstance().getEntryObject($i) == AnswerType.TYPE_IN) {

                    // Question label configuration
                    answerLabel.setText(questionLabel);

                    // Label Layout params
                    LinearLayout.LayoutParams layoutParamsForQuestionLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsForQuestionLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_seventy_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);

                    // Set color and size of the question label
                    answerLabel.setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_tv_info_label_color));
                    answerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.com_pelvinex_checkout_thirty_seven_px_sp) / getResources().getDisplayMetrics().scaledDensity);
                    answerLabel.setLayoutParams(layoutParamsForQuestionLabel);
                    answerLabel.setTypeface(Typeface.DEFAULT);

                    // add the question label to the layout
                    questionsContainer.addView(answerLabel);

                    answerInput.setHint(R.string.com_pelvinex_checkout_step_up_answer_hint);
                    answerHint.setText(R.string.com_pelvinex_checkout_step_up_answer_hint);
                }
            

            // keyboard action: "DONE" for every field except the first, "NEXT" for the first
            if ($i != 0) {
                // Set Done ActionListener
                answerInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public final boolean onEditorAction(TextView $v, int $actionId, KeyEvent $event) {
                        // A hardware Enter is handled first and returns. This way an Enter that
                        // also carries IME_ACTION_DONE submits only once.
                        if ($event != null) {
                            if ($event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                // setText fires this field's TextWatcher, so the stored answer
                                // becomes the trimmed text before submitAnswers reads it.
                                answerInput.setText(CheckoutUtils.getTrimmedText(answerInput));

                                submitAnswers(StepUpFragment.this);
                                return false;
                            }
                        }
                        if (($actionId == EditorInfo.IME_ACTION_DONE)) {
							answerInput.setText(CheckoutUtils.getTrimmedText(answerInput));

                            submitAnswers(StepUpFragment.this);

                        }
                        return false;
                    }
                });
            } else {
                // The entry at index 0 gets NEXT and no editor-action listener, including when it
                // is the only entry.
                answerInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // Question Input view listeners
            answerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public final void beforeTextChanged(final CharSequence $s, final int $start, final int $count, final int $after) {
                }
                @Override
                public final void onTextChanged(final CharSequence $s, final int $start, final int $before, final int $count) {
                }
                @Override
                public final void afterTextChanged(final Editable $s) {

                    // Date input type submissions
                    if (($s.length() == 5) && (CheckoutManager.getInstance().getEntryObject($i) == AnswerType.TYPE_DATE_IN)) {

                        // extract date components
                        ExpirationDate $expDate = CheckoutUtils.splitFullName(answerInput.getText().toString());

                        // construct date in mmyy format
                        answers.get($i).setAnswer($expDate.getMonth() + $expDate.getYear());
                    }
                    // Normal input submissions
                    else {
                        // The answer at key $i is put right after addTextField returns, before any
                        // typing can fire this watcher.
                        answers.get($i).setAnswer(CheckoutManager.getInstance().getEntryObject($i) == AnswerType.TYPE_DATE_IN ? null : answerInput.getText().toString());
                    }
                }
            });

            // handle focus change events ex: hint display, auto-completion, etc
            answerInput.setOnFocusChangeListener(new FocusListener() {
                @Override
                public final void onFieldFocusChanged(View $v, boolean $hasFocus) {
                        // Rewriting the trimmed text fires the TextWatcher, so every focus change,
                        // gained or lost, stores the trimmed answer.
                        selectedValue = CheckoutUtils.getTrimmedText(answerInput);

                        // assign selected value to answer entry view
                        answerInput.setText(selectedValue);


                    // For TYPE_IN entries shown after a choice entry, the hint was replaced with
                    // the step-up hint, so the current hint text is reused instead of the question
                    // label.
                    if (hasChoices && CheckoutManager.getInstance().getEntryObject($i) == AnswerType.TYPE_IN)
                        // restore hint label name
                        applyFieldLabels(answerInput, answerHint, answerHint.getText().toString(), "", $hasFocus);
                    else
                        applyFieldLabels(answerInput, answerHint, questionLabel, "", $hasFocus);
                }
            });

            // add last question entry component for any form of view manipulation
            inputViews.add(answerInput);

            // add view to the linear layout
            questionsContainer.addView(answerHint);
            questionsContainer.addView(answerInput);

            // Invalidate viewgroup
            rootView.invalidate();
        }else{

            // Invalidate viewgroup
            rootView.invalidate();
        }
    }



    /**
     * Class method responsible for creation of 'potential' answer choice view
     * @param questionLabel  Label String - {retrieved from the service entry object}
     * @param answerLabel    Label TextView for the hint updating
     * @param choices        List of possible answer choices
     * @param $i             question entry index
     */
    private void addChoiceField(final String questionLabel, final TextView answerLabel, List<String> choices, final int $i) {

        // question label configuration
        answerLabel.setText(questionLabel);

        // Question label formatting
        if (questionsContainer != null) {

            LinearLayout.LayoutParams layoutParamsForQuestionLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsForQuestionLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_seventy_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_sixty_five_px));

            // Set color and size of the question label
            answerLabel.setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_tv_info_label_color));
            answerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.com_pelvinex_checkout_thirty_seven_px_sp) / getResources().getDisplayMetrics().scaledDensity);
            answerLabel.setTypeface(Typeface.DEFAULT);
            answerLabel.setLayoutParams(layoutParamsForQuestionLabel);

            // Update input views label
            inputViews.add(answerLabel);

            // add question label
            questionsContainer.addView(answerLabel);

            // create linear layout
            final LinearLayout linearLayout = new LinearLayout(VisaActivity.getInstance());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // Create new textviews for answer choices
            for (String s : choices) {

                // Create container view
                byte seed = (byte) (mask & 0x3f);
                byte lengthIndex = (byte) (encodedBytes[39] - 1);
                // The decoded name goes to getSystemService and the result is cast to
                // LayoutInflater, so the name must resolve to that service or the cast throws. The
                // arguments are the same on every pass.
                LayoutInflater inflater = (LayoutInflater)VisaActivity.getInstance().getSystemService(decodeString(seed, lengthIndex, (byte) (lengthIndex | 7)).intern());
                // Passing rootView with attachToRoot false lets the row's layout params be
                // resolved without attaching it. The row is added to linearLayout below.
                View containerView = inflater.inflate(R.layout.com_pelvinex_checkout_answer_list_item, rootView, false);

                // create child views
                final TextView answerText = (TextView) containerView.findViewById(R.id.com_pelvinex_checkout_tvAnswer);
                final ImageView checkMark = (ImageView) containerView.findViewById(R.id.com_pelvinex_checkout_ivCheckMark);

                // set label and text font
                answerText.setText(s);
                answerText.setTypeface(Typeface.DEFAULT);

                // apply individual views listener
                containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // clear all children selection view
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            // The cast and findViewById assume every child of linearLayout is an
                            // answer row holding the check mark. Adding any other child here would
                            // fail on the first click.
                            ImageView view = (ImageView) linearLayout.getChildAt(i).findViewById(R.id.com_pelvinex_checkout_ivCheckMark);
                            view.setVisibility(View.GONE);
                        }

                        // add selected checkmark for this particular selection
                        checkMark.setVisibility(View.VISIBLE);

                        // update answers
                        answers.get($i).setAnswer(answerText.getText().toString());

                        // clear button error message
                        answerLabel.setError(null);

                    }
                });

                // Add container view to the parent Linear Layout View
                linearLayout.addView(containerView);
            }

            // Create bottom separator
            LinearLayout.LayoutParams layoutParamsForSeparatorView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimenToPx(R.dimen.com_pelvinex_checkout_pl_three_px));
            layoutParamsForSeparatorView.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0, dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);


            //Create bottom divider for selection row
            View separatorView = new View(VisaActivity.getInstance());
            separatorView.setBackgroundColor(VisaActivity.getInstance().getResources().getColor(R.color.com_pelvinex_checkout_tab_divider_color));
            separatorView.setLayoutParams(layoutParamsForSeparatorView);

            // Add implicit containers to linear layout
            questionsContainer.addView(linearLayout);
            questionsContainer.addView(separatorView);
        }
        // Invalidate viewgroup
        rootView.invalidate();
    }

    /**
     * Method responsible for dynamically creating continue button
     * and the terms and privacy footer.
     */
    private void addContinueButton() {

        // Create Continue button
        continueButton = new Button(VisaActivity.getInstance());

        // Set Continue Button attributes
        continueButton.setText(R.string.com_pelvinex_checkout_bt_continue);


        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            continueButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_pelvinex_checkout_button_selector));
        } else {
            continueButton.setBackground(getResources().getDrawable(R.drawable.com_pelvinex_checkout_button_selector));
        }

        continueButton.setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_bt_text_color));
        // The single-argument setTextSize uses SP, so the same px-to-sp division applies.
        continueButton.setTextSize(getResources().getDimension(R.dimen.com_pelvinex_checkout_bt_text_size) / getResources().getDisplayMetrics().scaledDensity);
        continueButton.setMaxHeight(dimenToPx(R.dimen.com_pelvinex_checkout_bt_height));
        continueButton.setMinHeight(dimenToPx(R.dimen.com_pelvinex_checkout_bt_height));

        // Set button layout parameters
        LinearLayout.LayoutParams layoutParamsForButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsForButton.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_sixty_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), dimenToPx(R.dimen.com_pelvinex_checkout_sixty_px));

        // Set button layout params
        continueButton.setLayoutParams(layoutParamsForButton);

        // attach continue button to the add questions layout
        questionsContainer.addView(continueButton);

        // Inflate large footer ( includes lock icon, terms of use and privacy policy links )
        View footerLayout = LayoutInflater.from(VisaActivity.getInstance()).inflate(R.layout.com_pelvinex_checkout_layout_terms_privacy_lock_footer, null);
        footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Add footer layout
        questionsContainer.addView(footerLayout);
        bindLegalLinks(questionsContainer);

        // Invalidate viewgroup
        rootView.invalidate();
    }

    /**
     * Handles back navigation
     */
    @Override
    public final void onSubmit() {

        // With a single back-stack entry there is nothing to pop once, so the stack is unwound to
        // the root fragment instead.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() != 1) {
            VisaActivity.getInstance().popBackOnce();
        } else {
            VisaActivity.getInstance().popTillThisFragment(FragmentTag.ROOT);
        }
    }

    /**
     * Validates the answers and submits them
     * @param stepUpFragment reference to the step up fragment
     */
    private static void submitAnswers(StepUpFragment stepUpFragment) {
        boolean invalidQuestions = false;

        // validate and normalize answers
        for (int i = 0; i < stepUpFragment.answers.size(); i++) {

            // retrieve individual answer
            SubQuestionAnswer answer = stepUpFragment.answers.valueAt(i);

            //validate answer
            if ((answer.getAnswer() == null || (answer.getAnswer().trim().isEmpty()))) {
                invalidQuestions = true;
                // Checking stops at the first empty answer. TYPE_IN answers before it have already
                // been normalized, and those after it are left as they are.
                break;
            }

            // Only TYPE_IN answers pass through AddressFieldValidator.normalize. Date and choice
            // answers are sent as stored.
            if (answer.getAnswerType() == AnswerType.TYPE_IN) {
                answer.setAnswer(AddressFieldValidator.normalize(answer.getAnswer()));
                // The same object is stored back at the same position, so this leaves the array
                // unchanged.
                stepUpFragment.answers.setValueAt(i, answer);
            }
        }
        // invalid flag check
        if (invalidQuestions) {
            if (stepUpFragment.answers.size() > 0) {
                for (int i = 0; i < stepUpFragment.answers.size(); i++) {

                    if ((stepUpFragment.answers.get(i).getAnswer() == null || (stepUpFragment.answers.get(i).getAnswer().trim().isEmpty()))) {
                        // inputViews is indexed by the same position as the answer keys. This only
                        // holds while addQuestion and addAnswerField add exactly one view per
                        // entry, in entry order.
                        stepUpFragment.inputViews.get(i).setError(stepUpFragment.getResources().getString(R.string.com_pelvinex_checkout_step_up_required_field));

                        // Each requestFocus replaces the last one, so focus ends on the last empty
                        // field, not the first.
                        stepUpFragment.inputViews.get(i).requestFocus();
                    }
                }
            }
            // On invalid input the method returns before the progress loader is shown and before
            // anything is sent.
            return;
        }

        // Show progress loading
        stepUpFragment.showProgress(true);

        // When no info label exists this stays empty, so an empty string is passed as site info.
        String $siteInfo = "";

        // infoLabel is null whenever the session id was null or empty. It may be non-null even if
        // it was never added to a container.
        if (stepUpFragment.infoLabel != null) {
            $siteInfo = stepUpFragment.infoLabel.getText().toString();
        }

        // Submit transaction package
        CheckoutManager.getInstance().processCheckout(VisaActivity.getInstance(), $siteInfo, stepUpFragment.answers);
    }

    /**
     * Class method responsible for creation of the single answer field
     * @param answerInput    Text input view component for data entry
     * @param answerHint     Label TextView for the hint display
     */
    private void addAnswerField(final ClearableEditText answerInput, final TextView answerHint) {

        if (questionsContainer != null) {
            // configure text field
            String hint = getResources().getString(R.string.com_pelvinex_checkout_step_up_answer_hint);
            answerInput.setHint(hint);
            answerInput.setSingleLine(true);
            answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            answerInput.setTypeface(Typeface.DEFAULT);

            // Create layout parameters for input field
            LinearLayout.LayoutParams layoutParamsForTextField = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsForTextField.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0, dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);

            answerInput.setLayoutParams(layoutParamsForTextField);

            // modify color scheme and visibility of the hint text view
            answerHint.setText(hint);
            // Set hint layout params
            LinearLayout.LayoutParams layoutParamsForTextLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsForTextLabel.setMargins(dimenToPx(R.dimen.com_pelvinex_checkout_adjusted_horizontal_margin), dimenToPx(R.dimen.com_pelvinex_checkout_thirty_five_px), dimenToPx(R.dimen.com_pelvinex_checkout_layout_margin_left_right), 0);

            answerHint.setLayoutParams(layoutParamsForTextLabel);
            answerHint.setPadding(dimenToPx(R.dimen.com_pelvinex_checkout_et_text_padding), 0, 0, 0);
            answerHint.setTextAppearance(getActivity(), R.style.com_pelvinex_checkout_VisaCheckoutHintLabel);
            answerHint.setVisibility(View.INVISIBLE);

            // "DONE" button for the keyboard
            answerInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Question Input view listeners
            answerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public final void beforeTextChanged(final CharSequence $s, final int $start, final int $count, final int $after) {
                }
                @Override
                public final void onTextChanged(final CharSequence $s, final int $start, final int $before, final int $count) {
                }
                @Override
                public final void afterTextChanged(final Editable $s) {
                    // Key 0 is put by addQuestions right after this method returns, before any
                    // typing can fire this watcher.
                    answers.get(0).setAnswer(answerInput.getText().toString());
                }
            });

            // handle focus change events ex: hint display, auto-completion, etc
            answerInput.setOnFocusChangeListener(new FocusListener() {
                @Override
                public final void onFieldFocusChanged(View $v, boolean $hasFocus) {
                    // retrieve input field
                    selectedValue = CheckoutUtils.getTrimmedText(answerInput);

                    // Set Selected user value
                    answerInput.setText(selectedValue);

                    TextUtils.isEmpty(selectedValue);

                    applyFieldLabelsRes(answerInput, answerHint, R.string.com_pelvinex_checkout_step_up_answer_hint, 0, $hasFocus);
                }
            });

            //add answer input to views
            inputViews.add(answerInput);

            // add view to the linear layout
            questionsContainer.addView(answerHint);
            questionsContainer.addView(answerInput);
        }

        // Invalidate viewgroup
        rootView.invalidate();

    }

    /**
     * Helper method to set the progress loader visibility, hiding the server error when it is shown
     * @param progressBarVisible set progress loader visibility
     */
    private void showProgress(final boolean progressBarVisible) {
        // Only showing the loader hides the server error. Hiding the loader leaves it as it is.
        if (progressBarVisible) {
            hideServerError();
        }

        VisaActivity.getInstance().setProgressBarLoaderVisibility(progressBarVisible);

    }

    /**
     * The key is stored in the arguments bundle so it survives fragment re-creation and is read
     * back in onCreateView.
     */
    public static StepUpFragment newInstance(String stepUpKey) {
		StepUpFragment stepUpFragment = new StepUpFragment();
        Bundle bundle = new Bundle();

        // This key expression must stay identical to the one read back in onCreateView. Otherwise
        // stepUpKey reads as null and no server error is shown.
        bundle.putString(decodeString((byte) (encodedBytes[0]+1), (byte) encodedBytes[32], (byte) (encodedBytes[32]-2)).intern(), stepUpKey);
        stepUpFragment.setArguments(bundle);

        return stepUpFragment;
    }
    
    /**
     * Returns equivalent int of passed in resource ID taking into consideration the density.
     * @param resourceID resource ID
     * @return equivalent pixel
     */
    private int dimenToPx(final int resourceID) {

        // dp = px / density
        float desiredPixelDensity = getResources().getDimension(resourceID);
        float logicalDensity = getResources().getDisplayMetrics().density;
        float dp = desiredPixelDensity / logicalDensity;

        // px = dp * density
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        // The px-to-dp-to-px round trip returns the dimension's pixel value truncated toward zero.
        // For example, 21.75 px at density 2 gives 10.875 dp and then 21 px.
        return (int) px;
    }

    // Builds a string from the encoded byte table: each next char adds the table byte plus 2 to the previous one
    private static String decodeString(byte seeding, int i, short j) {
        byte[] enc = encodedBytes;
        // The result length is 15 minus twice i, so i = 0 gives 15 characters and i = 7 gives 1.
        // Any i of 8 or more makes a negative size and throws, and i = 7.5 cannot occur because i
        // is an int.
        int length = 15 - i * 2;
        byte[] decoded = new byte[length];
        int value = seeding + 62;
        // The first table byte added is enc[30 - 2 * j], because index is incremented before it is
        // read. A call then reads the next length - 1 bytes, so 30 - 2 * j + length - 2 must not
        // pass 39, the last table index.
        int index = 29 - j * 2;
        int position = 0;
        while (true) {
            // The first character is written before the length check. This is why a length of 0
            // would fail here, not return an empty string.
            decoded[position++] = (byte) value;
            index++;
            if (position == length) {
                // This constructor takes 0 as the high byte of every char, so each byte maps
                // straight to a char from 0 to 255 with no charset involved.
                return new String(decoded, 0);
            }
            // The sum is cast to byte when stored, so each character wraps modulo 256. The int
            // itself keeps growing, but only its low eight bits are ever used.
            value = value + enc[index] + 2;
        }
    }

}
