/*
 * Shows the FAQ questions for one category or for a search text, lets the member rate an answer
 * and send a new question. init reads the category and filter from the launching intent, wires
 * list clicks and calls getFaqConfig, which loads the FAQ config and then calls getQuestions; that
 * fetches the list and ends in setListAdapter on the UI thread. Fields such as member, selected,
 * questions, faqConfig, sQuestion and sEmail are written on one thread and read by the background
 * methods. sendQuestion must store sQuestion and sEmail before setQuestion reads them.
 */
package clubs.zerotwo.com.miclubapp.activities.faqs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertFaqDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.AlertFaqDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqCategory;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqConfig;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqQuestion;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_faq_category_detail)
public class ClubCategoryQuestionsFaqActivity extends ClubesActivity {

	public static final String PARAM_CATEGORY = "PARAM_CATEGORY";
	public static final String PARAM_FILTER = "PARAM_FILTER";

	@ViewById
	RelativeLayout parentLayout;

	@ViewById
	TextViewSFUIDisplayThin textViewHeader;

	@ViewById
	ImageView logoClub;

	@ViewById
	ListView listView;

	@ViewById
	View mServiceProgressView;

	@ViewById
	ViewGroup parentSendQuestion;

	@ViewById
	TextView comment;

	@ViewById
	TextView email;

	@ViewById
	EditText filterText;

	@StringRes(R.string.action_set_faq_rating)
	String actionSetRating;

	@StringRes(R.string.action_set_faq_question)
	String actionSetQuestion;

	@Bean
	ClubServiceClient service;

	String sfilter;
	ClubFaqCategory mCategory;

	ClubFaqConfig faqConfig;

	ClubFaqQuestion selected;

	String sQuestion;
	String sEmail;

	ClubMember member;

	List<ClubFaqQuestion> questions;

	ClubListAdapter mAdapter;

	@AfterViews
	void init() {

		// Fills the inherited layout, logo and progress fields before setupClubInfo is called.
		parentClubLayout = parentLayout;
		parentClubLogo = logoClub;
		mProgressView = mServiceProgressView;
		setupClubInfo(true, null);

		LabelManager mEtiquetas = LabelManager.getInstance();

		// A label from LabelManager replaces the layout's hint only when it is non-empty;
		// otherwise the layout's own hint stays.
		String sHintPregunta = mEtiquetas.getStringKey(this,"PreguntasFrecuentes", "HintPregunta");
		if (!TextUtils.isEmpty(sHintPregunta)) {
			comment.setHint(sHintPregunta);
		}

		String sHintBuscador = mEtiquetas.getStringKey(this,"PreguntasFrecuentes", "HintBuscador");
		if (!TextUtils.isEmpty(sHintBuscador)) {
			filterText.setHint(sHintBuscador);
		}

		// onRestoreInstanceState runs after onStart, so this first load always uses the intent's
		// extras, not the restored values.
		mCategory = getIntent().getParcelableExtra(PARAM_CATEGORY);
		sfilter = getIntent().getStringExtra(PARAM_FILTER);

		// With no member, every background method returns at once, before any progress is shown,
		// so the list never loads.
		member = mContext.getMemberInfo(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(questions != null && questions.get(position) != null) {
					selected = questions.get(position);
					// The choice is kept in selected because the dialog callback later calls
					// setRatingFaq, which reads selected.id.
					showAnswerDialog(selected.question,selected.answer, new AlertFaqDialogFragmentListener() {
						@Override
						public void likeAnswer(String response) {
							setRatingFaq(response);
						}
					});
				}
			}
 		});

		if (mCategory != null) {
			textViewHeader.setText(mCategory.name);
		}

		// A null or empty filter becomes "", so getQuestions falls back to the category id; for
		// example, a null filter loads the category's list.
		if (TextUtils.isEmpty(sfilter)) {
			getFaqConfig("");
		} else {
			getFaqConfig(sfilter);
		}
	}

	@Background(id = "setRatingFaq")
	public void setRatingFaq(String rating) {

		// Returns without showing progress, so no progress stays on screen.
		if (member == null || selected == null) {
			return;
		}

		showProgressDialog(true);
		try {
			// Params for WS
			MultiValueMap<String, String> params;

			params = new LinkedMultiValueMap<String, String>();
			params.add("action", actionSetRating);

			// The user-id parameter name comes from mContext, so it matches whatever key the
			// service expects.
			params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
			params.add("IDPregunta", selected.id);
			params.add("ResultoUtil", rating);

			String message = service.sendPostAction(this, params).message;

			// A null message means the server sent no text, and nothing is shown.
			if (message != null) {

				showMessageOneButton(message,
						R.string.dialog_ok, null);

			}

		} catch (IOException e) {
			// I/O errors and timeouts share one generic connection message; only
			// ServerDataException shows the server's own text.
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}

		// Reached after success or after any of the three caught exceptions; other exceptions skip
		// hiding the progress.
		showProgressDialog(false);
	}

	@Click
	public void sendQuestion() {

		comment.setError(null);
		// The text is copied into a field because setQuestion runs later in the background and
		// reads it from there.
		sQuestion = "" + comment.getText();
		// The question is checked first; if it is empty, the email is neither cleared of its error
		// nor checked.
		if (TextUtils.isEmpty(sQuestion)) {
			comment.setError(getString(R.string.empty_field));
			return;
		}
		email.setError(null);
		sEmail = "" + email.getText();
		if (TextUtils.isEmpty(sEmail)) {
			email.setError(getString(R.string.empty_field));
			return;
		}

		setQuestion();
	}


	@Background(id = "setQuestion")
	public void setQuestion() {

		if (member == null) {
			return;
		}

		showProgressDialog(true);
		try {
			// Params for WS
			MultiValueMap<String, String> params;

			params = new LinkedMultiValueMap<String, String>();
			params.add("action", actionSetQuestion);

			params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
			params.add("Pregunta", sQuestion);
			params.add("Correo", sEmail);

			String message = service.sendPostAction(this, params).message;

			if (message != null) {

				showMessageOneButton(message,
						R.string.dialog_ok, null);

				// Fields are cleared only when the server returns a message, so on failure the
				// typed text stays for a retry.
				cleanFields();
			}

		} catch (IOException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}

		showProgressDialog(false);
	}

	@UiThread
	public void cleanFields() {
		comment.setText("");
		email.setText("");

		if (comment != null) {
			// Hides the keyboard using the comment field's window after the form is emptied.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
		}

	}


	@Background(id = "getFaqConfig")
	public void getFaqConfig(String filter) {

		if (member == null) {
			return;
		}

		showProgressDialog(true);
		try {
			// Failures are ignored here: faqConfig keeps its earlier value, null on the first
			// load, and the questions still load.
			faqConfig = service.getConfigFaqs(this, member.idMember);

		} catch (IOException e) {
		} catch (ClubServiceClient.TimeOutException e) {
		} catch (ClubServiceClient.ServerDataException e) {
		}

		// Called right after the config request so the list always follows it, whether or not the
		// config arrived.
		getQuestions(filter);
	}

	public void showAnswerDialog(String sQuestion,String sAnswer,AlertFaqDialogFragmentListener listener) {
		if(!mIsStateAlreadySaved){
			String s = "";
			String s2 = "";
			// With no config, empty strings go to the dialog in place of the like and unlike
			// labels.
			if( faqConfig != null ) {
				s = faqConfig.likeThumbailQuestion;
				s2 = faqConfig.unlikeThumbailQuestion;
			}
			DialogFragment newFragment = AlertFaqDialogFragment.newInstance(colorClub, sQuestion, sAnswer, s, s2, R.string.dialog_close, listener);

			if (getFragmentManager() != null && newFragment != null)
				newFragment.show(getFragmentManager(), "dialog_faq");
		}
	}


	@Background(id = "getQuestions")
	public void getQuestions(String filter) {

		if (member == null) {
			return;
		}

		String categoryid ="";

		// A category id is sent only when there is no filter. For example, filter "x" sends
		// category "" with filter "x", while an empty filter with a category whose id is "7" sends
		// "7" and "".
		if (TextUtils.isEmpty(filter)) {
			if(mCategory != null){
				categoryid = mCategory.id;
			}
		}

		showProgressDialog(true);
		try {
			// On failure questions keeps its previous value, so the list shown afterwards is the
			// old one, or empty on the first load.
			questions = service.getFaqQuestions(this,categoryid , filter, member.idMember);
		} catch (IOException e) {
			showMessageOneButton(getString(R.string.conection_error), R.string.dialog_ok, null);
		} catch (ClubServiceClient.TimeOutException e) {
			showMessageOneButton(getString(R.string.conection_error), R.string.dialog_ok, null);
		} catch (ClubServiceClient.ServerDataException e) {
			showMessageOneButton(e.getMessage(), R.string.dialog_ok, null);
		}
		// Runs after success or a caught failure; it also hides the progress that getFaqConfig and
		// this method showed.
		setListAdapter();
	}

	@UiThread
	public void setListAdapter() {

		showProgressDialog(false);

		if( faqConfig != null ) {

			// The send-question area follows the config's flag; with no config its visibility
			// stays as the layout set it.
			parentSendQuestion.setVisibility((faqConfig.isAllowShowCreateQuestion())?View.VISIBLE:View.GONE);

		}

		if(questions == null) {
			listView.setAdapter(null);
		} else {
			// A new adapter is built on every load from the current questions list, so list
			// positions match questions indices in the click handler.
			mAdapter = new ClubListAdapter(ClubCategoryQuestionsFaqActivity.this, questions, colorClub, R.layout.item_faq_question_cell);

			if( listView != null ) {
				listView.setAdapter(mAdapter);
			}

			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Keeps the category and filter so they survive the activity being recreated.
		outState.putParcelable(PARAM_CATEGORY, mCategory);
		outState.putString(PARAM_FILTER, sfilter);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		mCategory = savedInstanceState.getParcelable(PARAM_CATEGORY);
		sfilter = savedInstanceState.getString(PARAM_FILTER);

	}

	@Click
	public void filterButton() {

		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// Searches with the typed text; empty text goes back to listing the category. The FAQ
		// config is not reloaded here.
		getQuestions(filterText.getText().toString());
	}
}
