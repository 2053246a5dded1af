package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class OrderApi
{
	private Context context;

	public
	OrderApi (Context context)
	{
		this.context = context;
	}

	/**
	 * These send the rebate requests through DataRepository: the percent, the
	 * invited users and the rebate records.
	 */
	public PrePayResponse fetchRebatePercent (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRebatePercent(params);
	}

	public UserListResponse fetchRebateSumList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRebateSumList(params);
	}

	public SalaryRecordListResponse fetchRebateRecords (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRebateRecords(params);
	}
}
