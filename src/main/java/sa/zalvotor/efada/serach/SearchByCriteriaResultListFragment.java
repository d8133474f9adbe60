/*
 * Loads the certificates that match a CriteriaSearchDto taken from the fragment arguments, shows
 * them in a StatefulListView, and lets the user reorder or open them. The search starts as soon as
 * the view is created and runs again on try-again. A successful response is kept twice: once in
 * server order and once as a copy that the sort spinner reorders in place. A tap picks a display
 * name by locale and passes the result ID to the host activity, which must implement
 * CriteriaResultClickListener.
 */
package sa.zalvotor.efada.serach;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.utils.NetworkStateUtil;
import sa.zalvotor.efada.common.widget.StatefulListView;
import sa.zalvotor.efada.serach.SearchByCriteriaFragment.CriteriaSearchDto;
import sa.zalvotor.efada.serach.dto.CertificateDto;

public class SearchByCriteriaResultListFragment extends Fragment {
	private View mRootView;
	private StatefulListView mStatefulListView;
	private CertificateAdapter mAdapter;
	private CriteriaSearchDto mCriteriaSearchDto;
	private CriteriaResultClickListener mListener;
	/**
	 * The response in server order; sort position 0 fills the adapter from this list.
	 */
	private List<CertificateDto> certificateList;
	/**
	 * A copy of the response that sortByDate and sortByStatus reorder in place, so certificateList
	 * keeps its server order.
	 */
	private List<CertificateDto> sortedCertificateList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_criteria_result, container, false);
		mStatefulListView = (StatefulListView)mRootView.findViewById(R.id.statefulListView);
		// The fragment must be created with arguments that hold the DTO under criteriaSearchDto;
		// without arguments getArguments returns null and this line throws.
		mCriteriaSearchDto = (CriteriaSearchDto)getArguments().getSerializable("criteriaSearchDto");
		return mRootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof CriteriaResultClickListener)) {
			throw new IllegalArgumentException(
					"Activity must implement CriteriaResultClickListener.");
		}
		mListener = (CriteriaResultClickListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mListener = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		init();
	}

	private void init() {
		// The spinner is wired before mAdapter exists, and the null checks in its listener cover
		// the selection callback that can fire before any data arrives.
		initSortSpinner();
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
							// An Arabic locale always shows the Arabic name. Otherwise the English
							// name is used, unless the individual's English first name is null or
							// empty, and then the Arabic name is used.
							if(LocaleUtil.getCurrentConfigLocale(getActivity()) == LocaleUtil.Language.ARABIC){
								fullName = certificate.getFullNameAr();
							}else if(certificate.getIndividual().getEnglishFirstName() == null || certificate.getIndividual().getEnglishFirstName().length() == 0){
								fullName = certificate.getFullNameAr();
							}
							mListener.onCriteriaResultClicked(certificate.getResultID(), fullName);
						}
					}
				}, new StatefulListView.TryAgainClickListener() {
					@Override
					public void onTryAgainClicked() {
						search();
					}
				});
		
		search();
	}
	
	private void initSortSpinner(){
		Spinner sortingBySpinner = (Spinner)mRootView.findViewById(R.id.sortingBySpinner);
		ArrayAdapter<CharSequence> sortingByAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.sorting_by_array, R.layout.adapter_spinner_item);
		
		sortingBySpinner.setAdapter(sortingByAdapter);
		sortingBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Sorting is skipped until a non-empty response has been stored, so picking an
				// option before results arrive does nothing.
				if(mAdapter != null && certificateList != null && certificateList.size() != 0){
					sort(position);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Positions follow the order of sorting_by_array: 0 is server order, 1 is by issue date and 2
	 * is by status; any other position changes nothing.
	 */
	private void sort(int position){
		if(position == 0){
			mAdapter.addAll(certificateList);
			mAdapter.notifyDataSetChanged();
		}else if(position == 1){
			sortByDate();
			mAdapter.addAll(sortedCertificateList);
			mAdapter.notifyDataSetChanged();
		}else if(position == 2){
			sortByStatus();
			mAdapter.addAll(sortedCertificateList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void sortByDate(){
		Collections.sort(sortedCertificateList, new Comparator<CertificateDto>() {
			@Override
			public int compare(CertificateDto lhs, CertificateDto rhs) {
				// Sorts by issue timestamp, lowest first: values 5 and 9 give -1, so lhs comes
				// first. Less-than compares unboxed longs and equality uses equals, so two
				// distinct boxed objects with the same value count as equal.
				return (lhs.getIssueDateTimeStamp().longValue() < rhs.getIssueDateTimeStamp().longValue()) ? -1 : (lhs.getIssueDateTimeStamp().equals(rhs.getIssueDateTimeStamp())) ? 0 : 1;
			}
	    });
	}
	
	private void sortByStatus(){
		Collections.sort(sortedCertificateList, new Comparator<CertificateDto>() {
			@Override
			public int compare(CertificateDto lhs, CertificateDto rhs) {
				// Same pattern for status: a lower status value comes first and equal values give
				// 0; a certificate without a status comes last.
				int l = lhs.getStatus() == null ? Integer.MAX_VALUE : lhs.getStatus(), r = rhs.getStatus() == null ? Integer.MAX_VALUE : rhs.getStatus();
				return (l < r) ? -1 : (l == r) ? 0 : 1;
			}
	    });
	}
	
	private void search() {
		// When offline, only a toast is shown; no request is made and the list keeps its current
		// state.
		if(!NetworkStateUtil.isNetworkOn(getActivity())){
			Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}else{
			mStatefulListView.goToState(StatefulListView.State.PROGRESS_STATE);
			SearchApi api = new SearchApi(getActivity());
			
			StringBuilder sb = new StringBuilder();
			// Locale.US keeps the date digits Western whatever the device language. The path has
			// the shape from/to/resultIndex/statusIndex/1/1000, so with both spinners on their
			// first item it ends in /0/0/1/1000.
			sb.append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mCriteriaSearchDto.getFromDate())).append("/");
			sb.append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mCriteriaSearchDto.getToDate())).append("/");
			sb.append(mCriteriaSearchDto.getResultIndex()).append("/");
			sb.append(mCriteriaSearchDto.getStatusIndex()).append("/");
			sb.append(1).append("/");
			sb.append(1000);

			final String query = sb.toString();

			api.searchByCriteria(query, 
					new Response.Listener<List<CertificateDto>>() {
						@Override
						public void onResponse(
								List<CertificateDto> response) {
							certificateList = response;
							sortedCertificateList = new ArrayList<CertificateDto>(response);
							mAdapter.addAll(response);
							mAdapter.notifyDataSetChanged();
							mStatefulListView.updateState();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Any failure shows the error state; try-again then calls search again
							// with the same criteria.
							mStatefulListView
									.goToState(StatefulListView.State.ERROR_STATE);
						}
					}, "");
		}		
	}

	public interface CriteriaResultClickListener {
		public void onCriteriaResultClicked(Integer resultId, String fullName);
	}
}
