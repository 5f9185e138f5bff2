/*
 * Lists the cities of one province and forwards the user's choice to a county list. readIntentData
 * reads the province index, parses the bundled province_data.json asset into one city-name list
 * per province, and initRecyclerView shows the list at that index. Tapping a city opens
 * CountyActivity with both indices under request code 16; when a county comes back, this activity
 * returns it together with the tapped city name and closes.
 */
package com.ixtenex.cn.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtenex.cn.R;
import com.ixtenex.cn.adapter.common.ProvinceListAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.decoration.BottomMarginDecoration;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity implements ItemClickListener {

    RecyclerView recyclerView;
    private ProvinceListAdapter adapter;
    /**
     * One entry per province in the asset's order, each holding that province's city names; these
     * indices must line up with those ProvinceActivity and CountyActivity derive from the same
     * file.
     */
    ArrayList<List<String>> cities = new ArrayList<>();
    private int provincePosition;
    private String selectedCity;

    @Override
    public void initView() {
        initRecyclerView();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void readIntentData() {
        // getExtras() must not be null; a missing key falls back to 0, the first province.
        provincePosition = getIntent().getExtras().getInt("province_position", 0);
        String jsonData = CardUtils.readAssetFile(this, "province_data.json");
        parseCities(jsonData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_province;
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.province_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Relies on readIntentData having already filled cities; for example province_position 2
        // selects the third province's list, and an index past the parsed provinces throws here.
        adapter = new ProvinceListAdapter(this, cities.get(provincePosition));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new BottomMarginDecoration(DensityUtils.dp2px(this, 1)));

    }


    public void parseCities(String jsonData) {
        try {
            JSONArray array = new JSONArray(jsonData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject provinceObject = array.optJSONObject(i);
                // A province without a "city" array gives null here, and the inner loop then
                // throws a NullPointerException that the JSONException catch does not handle.
                JSONArray cityArray = provinceObject.optJSONArray("city");
                List<String> citiesChildren = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    // optString yields an empty string for a city lacking "name", so the row still
                    // appears and positions stay aligned with the file.
                    String cityName = cityObject.optString("name");
                    citiesChildren.add(cityName);
                }
                cities.add(citiesChildren);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Kept so it can be paired with the county that CountyActivity returns under request 16.
        selectedCity = cities.get(provincePosition).get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("province_position", provincePosition);
        bundle.putInt("city_position", position);
        openPageForResultWithBundle(CountyActivity.class, bundle, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                // A null data means CountyActivity closed without a choice, and this list stays
                // open; resultCode is not checked.
                if (data != null) {
                    String selectedCounty = data.getStringExtra("selected_county");
                    Intent intent = new Intent();
                    intent.putExtra("selected_county", selectedCounty);
                    intent.putExtra("selected_city", selectedCity);
                    setResult(0, intent);
                    finish();
                }
                break;
        }
    }
}
