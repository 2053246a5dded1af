/*
 * Lists City names, inflating a fresh citylist_item row on every getView call, and acts as a
 * SectionIndexer keyed by letter characters. Both indexer methods assume two rows above the first
 * city, so city index i sits at list position i + 2, and positions 0 and 1 belong to the '*'
 * section.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private ArrayList<City> cities;

	public CityListAdapter(Context context, ArrayList<City> cities) {
		this.context = context;
		this.cities = cities;
	}

	public City getCity(int position) {
		return cities.get(position);
	}

	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns i + 2 for the first city whose upper-cased pinyin initial equals the section
		// letter; for example, section 'B' with the first B city at index 3 gives 5. Section '*'
		// gives 0, and an empty list or no match gives -1.
		int position = -1;
		for (int i = 0; i < cities.size(); i++) {
			// 查出字符串第一个字母名称
			String name = CommonUtils.firstLetterPinyin(cities.get(i).name).toUpperCase();
			// 如果和要寻找的片段一致
			if (name.equals(String.valueOf((char) sectionIndex))) {
				position = i + 2;
				break;
			} else if (sectionIndex == '*') {
				position = 0;
				break;
			} else {
				position = -1;
			}
		}
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		char header;
		// Positions below 2 map to '*'. Other positions drop the offset of 2 and use the first
		// pinyin character, falling back to '*' for an empty list, a null name or an empty
		// initial.
		if (position < 2) {
			header = '*';
		} else {
			position = position - 2;
			if (cities.size() > 0 && cities.get(position).name != null) {
				char[] headers = CommonUtils.firstLetterPinyin(cities.get(position).name).toCharArray();
				if (headers != null && headers.length > 0) {
					header = headers[0];
				} else {
					header = '*';
				}
			} else {
				header = '*';
			}
		}
		return header;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item, null);
		((TextView) convertView.findViewById(R.id.citylist_textview)).setText(getCity(position).name);
		return convertView;
	}

}
