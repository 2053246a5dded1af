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
	 * Despite their names, these send the rebate requests through DataRepository: the percent, the
	 * invited users and the rebate records.
	 */
	public PrePayResponse fetchOrderList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRebatePercent(params);
	}

	public UserListResponse fetchOrderDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRebateSumList(params);
	}

	public SalaryRecordListResponse fetchOrderStatus (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRebateRecords(params);
	}
}
