/*
 * Draws the seller-branch markers from the activity's overlayOptions list and turns a marker click
 * into a seller selection. The selected marker and seller live on the activity. Each new click
 * gives the previous marker the merchant icon again, gives the clicked one the default icon, and
 * fills the bottom panel's title, rating and address.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.pelsator.www.function.map.SellerBranchMapActivity;

import java.util.List;

public class SellerBranchOverlayManager extends OverlayManager {
	
	final SellerBranchMapActivity activity;
	
	public SellerBranchOverlayManager(SellerBranchMapActivity activity,BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return activity.overlayOptions;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Show the bottom view
		if (SellerBranchMapActivity.getMarker(activity) == null) {
			SellerBranchMapActivity.getBottomView(activity).setVisibility(View.VISIBLE);
		}else{
			// A click on the marker that is already selected returns false and leaves everything
			// unchanged.
			if(SellerBranchMapActivity.getMarker(activity).equals(marker))
				return false;
			SellerBranchMapActivity.getMarker(activity).setIcon(activity.merchantIcon);
		}
			
		// A marker's z-index is used as its index into the seller list, so each marker must carry
		// its seller's list position as z-index.
		Seller curSeller = SellerBranchMapActivity.getSellerListResult(activity).list.get(marker.getZIndex());

		SellerBranchMapActivity.setSeller(activity,curSeller);
		
		SellerBranchMapActivity.setMarker(activity,marker);
		
		marker.setIcon(activity.defaultIcon);
		SellerBranchMapActivity.getTitleView(activity).setText(curSeller.sellerName);

		// A score of exactly 0 shows an empty bar and a no-rating label instead of 0 points; e.g.
		// 4.5 shows a 4.5 rating and "4.5分".
		if (curSeller.commentScore.floatValue() == 0) {
			SellerBranchMapActivity.getRatingBar(activity).setRating(0);
			SellerBranchMapActivity.getRatingText(activity).setText("暂无评分");
		} else {
			SellerBranchMapActivity.getRatingBar(activity).setRating(curSeller.commentScore);
			SellerBranchMapActivity.getRatingText(activity).setText(curSeller.commentScore+"分");
		}
		SellerBranchMapActivity.getAddressView(activity).setText(curSeller.address);
		
		return true;
	}

}
