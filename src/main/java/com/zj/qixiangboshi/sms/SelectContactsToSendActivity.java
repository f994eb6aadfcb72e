/*
 * Loads every phone entry from the system contacts provider into mContacts and lists them with
 * check boxes. Each row tap toggles that entry in mSelected. The confirm button returns mSelected
 * under "list" with result code 101 and closes. The back button closes without setting a result.
 * actionStart launches it with request code 100.
 */
package com.zj.qixiangboshi.sms;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;

import java.util.ArrayList;

/**
 * 选择联系人：确定后以结果码 101 返回选中的联系人（"list"）
 */
public class SelectContactsToSendActivity extends Activity implements View.OnClickListener {
	public static final int REQUEST_CODE = 100;
	public static final int RESULT_CODE = 101;

	/**
	 * Holds one bean per phone row of the provider, so a contact with two numbers appears twice.
	 */
	private ArrayList<ContactBean> mContacts = new ArrayList<ContactBean>();
	/**
	 * Kept in tap order. ContactBean does not override equals, so remove and contains match the
	 * very beans taken from mContacts.
	 */
	private ArrayList<ContactBean> mSelected = new ArrayList<ContactBean>();

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, SelectContactsToSendActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		((TextView) findViewById(R.id.tv_title_aty_text)).setText("选择联系人");
		TextView tvOk = (TextView) findViewById(R.id.tv_title_aty_right);
		tvOk.setText("确定");
		tvOk.setVisibility(View.VISIBLE);
		tvOk.setOnClickListener(this);
		findViewById(R.id.img_title_aty_back).setOnClickListener(this);

		// Fills mContacts before the adapter is attached, so the first getCount already sees the
		// whole list.
		readContacts();
		ListView listView = (ListView) findViewById(R.id.lv_select_contacts);
		final ContactAdapter adapter = new ContactAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactBean bean = mContacts.get(position);
				// remove returns false when the bean was not selected, so one tap selects and the
				// next tap deselects.
				if (!mSelected.remove(bean)) {
					mSelected.add(bean);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void readContacts() {
		Cursor c = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor leaves the list empty.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			mContacts.add(new ContactBean(c.getString(0), c.getString(1)));
		}
		c.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			finish();
			break;
		case R.id.tv_title_aty_right:
			// ArrayList of Serializable beans goes in as a Serializable extra.
			setResult(RESULT_CODE, new Intent().putExtra("list", mSelected));
			finish();
			break;
		default:
			break;
		}
	}

	class ContactAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and keep their views in a ViewHolder tag. Recycled rows
			// reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectContactsToSendActivity.this).inflate(
						R.layout.item_select_contact, null);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb_item_select_contact);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_contact_name);
				holder.tvNum = (TextView) convertView.findViewById(R.id.tv_item_contact_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContactBean bean = mContacts.get(position);
			holder.tvName.setText(bean.getName());
			holder.tvNum.setText(bean.getPhoneNum());
			// The check state is recomputed from mSelected on every bind, so a recycled row never
			// shows another contact's check.
			holder.cb.setChecked(mSelected.contains(bean));
			return convertView;
		}
	}

	class ViewHolder {
		CheckBox cb;
		TextView tvName;
		TextView tvNum;
	}
}
