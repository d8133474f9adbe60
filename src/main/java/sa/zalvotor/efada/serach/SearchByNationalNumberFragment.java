/*
 * Searches certificates by a number typed into the search field and shows the matches in a
 * StatefulListView. The search button and the keyboard's search action both run search, which
 * validates the field, hides the keyboard, checks the connection and then calls SearchApi. Where
 * possible, a failed request is decoded from the Volley error message into a toast in the current
 * language. Tapping a certificate sends its result ID and a name chosen by locale to the host
 * activity, which must implement CertificateItemClickListener.
 */
package sa.zalvotor.efada.serach;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.KeyboardUtil;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.utils.NetworkStateUtil;
import sa.zalvotor.efada.common.widget.StatefulListView;
import sa.zalvotor.efada.serach.dto.CertificateDto;
import sa.zalvotor.efada.serach.dto.ServiceErrorResultCode;

public class SearchByNationalNumberFragment extends Fragment {
	private View mRootView;
	private EditText mSearchEditText;
	private StatefulListView mStatefulListView;
	private CertificateAdapter mAdapter;
	private CertificateItemClickListener mListener;
	/**
	 * The host activity, held from onAttach to onDetach and used as the context for the locale
	 * lookup and the API call.
	 */
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_search, container, false);
		mSearchEditText = (EditText)mRootView.findViewById(R.id.searchEditText);
		mStatefulListView = (StatefulListView)mRootView.findViewById(R.id.statefulListView);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		init();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		if (!(activity instanceof CertificateItemClickListener)) {
			throw new IllegalArgumentException(
					"Activity must implement CertificateItemClickListener.");
		}
		mListener = (CertificateItemClickListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
		mListener = null;
	}

	private void init() {
		ImageButton searchButton = (ImageButton) mRootView
				.findViewById(R.id.searchImageButton);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});

		mAdapter = new CertificateAdapter(getActivity(), new ArrayList<CertificateDto>());
		mStatefulListView.init(mAdapter,
				new StatefulListView.StatefulListViewItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CertificateDto certificate = (CertificateDto) mAdapter
								.getItem(position);
						if (mListener != null) {
							String fullName = certificate.getFullNameEn();
							// Same name rule as the criteria result list: Arabic locale gives the
							// Arabic name; otherwise the English name, falling back to Arabic when
							// the English first name is null or empty.
							if(LocaleUtil.getCurrentConfigLocale(mContext) == LocaleUtil.Language.ARABIC){
								fullName = certificate.getFullNameAr();
							}else if(certificate.getIndividual().getEnglishFirstName() == null || certificate.getIndividual().getEnglishFirstName().length() == 0){
								fullName = certificate.getFullNameAr();
							}
							mListener.onCertificateClicked(certificate.getResultID(), fullName);
						}
					}
				}, new StatefulListView.TryAgainClickListener() {
					@Override
					public void onTryAgainClicked() {
						search();
					}
				});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false leaves the action unconsumed, so the system's default handling
				// still runs.
				return false;
			}
		});
	}

	private boolean isValidForm() {
		String nationNumber = mSearchEditText.getText().toString();
		// An empty field marks the edit text with the required error and blocks the request, while
		// a non-empty value clears any earlier error. No format check is made, so any non-empty
		// text is sent.
		if (nationNumber == null || nationNumber.length() == 0) {
			mSearchEditText.setError(getString(R.string.required));
			return false;
		}
		mSearchEditText.setError(null);
		return true;
	}

	private void search() {
		if (isValidForm()) {
			// The keyboard is hidden once the input is valid and before the connection check, so
			// it closes even when offline.
			KeyboardUtil.hideKeyboard(getActivity(), mSearchEditText);
			
			if (!NetworkStateUtil.isNetworkOn(getActivity())) {
				Toast.makeText(getActivity(),
						getString(R.string.no_internet), Toast.LENGTH_SHORT)
						.show();
			} else {
				mStatefulListView.goToState(StatefulListView.State.PROGRESS_STATE);
				SearchApi api = new SearchApi(mContext);
				// The field is read again here rather than passed from isValidForm; both reads
				// happen in the same call, so they see the same text.
				String nationNumber = mSearchEditText.getText().toString();
				api.searchById(nationNumber,
						new Response.Listener<ArrayList<CertificateDto>>() {
							@Override
							public void onResponse(
									ArrayList<CertificateDto> response) {
								mAdapter.addAll(response);
								mAdapter.notifyDataSetChanged();
								mStatefulListView.updateState();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								handleErrror(error);
							}
						}, "");
			}
		}
	}
	
	private void handleErrror(VolleyError error){
		// The error message is parsed as a JSON result-code body. Gson returns null for a null or
		// empty message, and that case and a plain-text message go to the generic error state below.
		ServiceErrorResultCode errorResultCodeObject;
		try {
			errorResultCodeObject = new Gson().fromJson(error.getMessage(), ServiceErrorResultCode.class);
		} catch (JsonSyntaxException e) {
			errorResultCodeObject = null;
		}
		if(errorResultCodeObject != null){
			String errorMessage = errorResultCodeObject.getResultMessageEn();
			if(LocaleUtil.getCurrentConfigLocale(getActivity()) == LocaleUtil.Language.ARABIC){
				errorMessage = errorResultCodeObject.getResultMessageAr();
			}
			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
			// A decoded service error counts as no results: its message is shown in the current
			// language and the list moves to the no-item state.
			mStatefulListView.goToState(StatefulListView.State.NO_ITEM_FOUND_STATE);
		}else{
			mStatefulListView.goToState(StatefulListView.State.ERROR_STATE);
		}
	}
	
	public interface CertificateItemClickListener {
		public void onCertificateClicked(Integer resultId, String fullName);
	}
}
