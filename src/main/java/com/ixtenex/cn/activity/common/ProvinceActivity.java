/*
 * First step of a province, city and county picker driven by the bundled province_data.json asset.
 * loadData parses the file into the province name list that the RecyclerView shows, plus
 * per-province lists of city names and per-city lists of area names. Tapping a province opens
 * CityActivity with its index under request code 9; CityActivity in turn opens CountyActivity, and
 * the chosen city and county flow back up. The final result carries the province, city and county
 * names under result code 0.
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

public class ProvinceActivity extends BaseActivity implements ItemClickListener {

    RecyclerView recyclerView;
    /**
     * Row source for the adapter; its order defines the province_position index that CityActivity
     * and CountyActivity apply to their own parse of the same file.
     */
    ArrayList<String> provinces = new ArrayList<>();
    ArrayList<List<String>> citiesByProvince = new ArrayList<>();
    /**
     * Nested as province, city, then area names; countiesByCity, counties and cities below are
     * scratch references reassigned for each province or city while parsing.
     */
    ArrayList<List<List<String>>> countiesByProvince = new ArrayList<>();
    ArrayList<List<String>> countiesByCity;
    ArrayList<String> counties;
    ArrayList<String> cities;
    private ProvinceListAdapter adapter;
    private String selectedProvince;

    @Override
    public void initView() {
        initRecyclerView();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        String jsonData = CardUtils.readAssetFile(this, "province_data.json");
        parseProvinces(jsonData);
    }

    @Override
    public void readIntentData() {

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
        // The adapter is handed the provinces list itself, the same list parseProvinces fills from
        // loadData.
        adapter = new ProvinceListAdapter(this, provinces);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BottomMarginDecoration(DensityUtils.dp2px(this, 1)));
    }

    public void parseProvinces(String jsonData) {
        try {
            JSONArray array = new JSONArray(jsonData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject provinceObject = array.optJSONObject(i);
                // Unlike the city name, a missing province name throws, ending the parse with only
                // earlier provinces kept.
                String provinceName = provinceObject.getString("name");
                provinces.add(provinceName);
                JSONArray cityArray = provinceObject.optJSONArray("city");
                cities = new ArrayList<>();
                countiesByCity = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    // optString gives an empty string for a nameless city, so the entry is still
                    // added and indices stay aligned.
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);
                    counties = new ArrayList<>();
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    // areaArray is null for a city without "area", which throws a
                    // NullPointerException the JSONException catch does not handle.
                    for (int k = 0; k < areaArray.length(); k++) {
                        String areaName = areaArray.getString(k);
                        counties.add(areaName);
                    }
                    countiesByCity.add(counties);
                }
                countiesByProvince.add(countiesByCity);
                citiesByProvince.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Remembered here because CityActivity returns only the city and county names, not the
        // province.
        selectedProvince = provinces.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("province_position", position);
        openPageForResultWithBundle(CityActivity.class, bundle, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                // data is null when the chain was left without a choice, and this list then stays
                // open; resultCode is not checked.
                if (data != null) {
                    String selectedCity = data.getStringExtra("selected_city");
                    String selectedCounty = data.getStringExtra("selected_county");
                    Intent intent = new Intent();
                    intent.putExtra("selected_province", selectedProvince);
                    intent.putExtra("selected_county", selectedCounty);
                    intent.putExtra("selected_city", selectedCity);
                    setResult(0, intent);
                    finish();
                }
                break;
        }
    }
}
