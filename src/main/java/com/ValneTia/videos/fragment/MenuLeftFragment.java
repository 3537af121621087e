package com.ValneTia.videos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ValneTia.videos.App;
import com.ValneTia.videos.R;
import com.ValneTia.videos.adapter.NLevelAdapter;
import com.ValneTia.videos.apputils.AppUtils;
import com.ValneTia.videos.apputils.L;
import com.ValneTia.videos.apputils.RequestApiController;
import com.ValneTia.videos.model.Item;
import com.ValneTia.videos.model.NLevelItem;
import com.ValneTia.videos.model.NLevelListItem;
import com.ValneTia.videos.model.NLevelView;
import com.ValneTia.videos.model.SomeObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Left drawer menu holding a category tree built from the categories API, keyed by category id in
 * insertion order.
 */
public class MenuLeftFragment extends BaseFragment implements RequestApiController.AsyncTaskCompleteListener {
    ListView listView;
    LinkedHashMap<String, NLevelItem> list;
    int position;
    /**
     * Only the first item parsed across the whole recursive build starts out selected.
     */
    boolean firstParent = true;
    private String previousCatID;
    public View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_list, container, false);
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://api.videoapp.example/APIs/categories/");
        map.put("cid", "2436");
        map.put("time", String.valueOf(AppUtils.getTimeStamp()));
        map.put("apackage", getActivity().getApplicationContext().getPackageName());
        // Request code 1 is what onTaskCompleted checks for before it parses the reply.
        new RequestApiController(getActivity(), map, false, 1, "POST", this);
        return rootView;
    }

    private void NLevelExpandableListView(View rootView, String jsonStringList) {
        listView = (ListView) rootView.findViewById(R.id.listView1);
        // A LinkedHashMap keeps the depth-first parse order, parent before its children, which the
        // adapter relies on for row order.
        list = new LinkedHashMap<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        nestedLoop(jsonStringList, null, inflater, 0);
        NLevelAdapter adapter = new NLevelAdapter(list, getActivity());
        listView.setAdapter(adapter);
        // After 500 ms, if the menu is still attached, the default category is broadcast. str is
        // always empty, so the broadcast always carries id 2436 and the app title.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                String str = "";
                if (!TextUtils.isEmpty(str)) {
                    loadDefaulCategory(str);
                } else {
                    Intent in = new Intent(App.FRAGMENTSELECTION);
                    in.putExtra("id", "2436");
                    in.putExtra("title",getString(R.string.app_name));
                    getActivity().sendBroadcast(in);
                }
            }
        }, 500);
    }

    /**
     * Walks the JSON depth first. Each item is put into the list before its children, with level
     * one deeper for each step down.
     */
    private void nestedLoop(String levelList, NLevelItem nLevelItem, LayoutInflater inflater, int level) {
        try {
            JSONArray jsonArrayStringList = new JSONArray(levelList);
            int length = jsonArrayStringList.length();
            // An empty array at any level clears isCatFound and broadcasts a selection with no id,
            // so an empty childs array nested deeper would do this too.
            if (length <= 0) {
                App.getInstance().isCatFound = false;
                Intent in = new Intent(App.FRAGMENTSELECTION);
                getActivity().sendBroadcast(in);
            }
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = jsonArrayStringList.getJSONObject(i);
                // A missing childs or parents key throws, and the catch stops this level partway
                // through.
                int childrenSize = itemObject.getJSONArray("childs").length();
                Item item = new Item();
                item.title=itemObject.getString("name");
                item.id=itemObject.getString("id");
                JSONArray jsad = itemObject.getJSONArray("parents");
                for (int j = 0; j < jsad.length(); j++) {
                    item.parentslist.add(jsad.get(j).toString());
                }
                // isLast is true for leaves, which have no childs entries.
                NLevelItem Parent = itemView(i, item, nLevelItem, inflater, level, childrenSize > 0 ? false : true);
                if (firstParent) {
                    firstParent = false;
                    Parent.setSelected(true);
                }
                list.put(Parent.getCatID(), Parent);
                if (childrenSize > 0) {
                    nestedLoop(itemObject.getJSONArray("childs").toString(), Parent, inflater, level + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands the target category and every id in its parent list, collapses all others, then
     * selects it and broadcasts it. catid is a key in list, and a dash in it is removed before the
     * ids are compared.
     */
    public void loadDefaulCategory(String catid) {
        String tempCatId = catid.replace("-", "");
        for (String key : list.keySet()) {
            NLevelListItem Item = list.get(key);
            if (Item.getCatID().replace("-", "").equals(tempCatId)) {
                if (Item.isExpanded())
                    Item.setExpanded(false);
                else
                    Item.setExpanded(true);
                for (int j = 0; j < Item.getParentList().size(); j++) {
                    String ckey = Item.getParentList().get(j).toString();
                    if (list.containsKey(ckey)) {
                        NLevelListItem child = list.get(ckey);
                        child.setExpanded(true);
                    }
                }
            } else {
                Item.setExpanded(false);
            }
        }

        for (String key : list.keySet()) {
            NLevelListItem parent = list.get(key);
            if (parent.getCatID().equals(catid)) {
                parent.setSelected(true);
            } else {
                parent.setSelected(false);
            }
        }
        if(!TextUtils.isEmpty(previousCatID) && !previousCatID.equals(catid)) {
            // Throws if previousCatID is no longer a key in list.
            NLevelListItem Item = list.get(previousCatID);
            Item.setSelected(false);
        }

        ((NLevelAdapter) listView.getAdapter()).getFilter().filter();
        // Looked up with the raw catid, so catid must be a key in list as it stands or child will
        // be null.
        NLevelListItem child = list.get(catid);
        previousCatID = child.getCatID();
        String passCatId = previousCatID;
        if (previousCatID.contains("-")) {
            passCatId = previousCatID.replace("-", "");
        }
        Intent in = new Intent(App.FRAGMENTSELECTION);
        in.putExtra("id", passCatId);
        in.putExtra("title", child.getTitle());
        getActivity().sendBroadcast(in);
    }

    /**
     * Builds one tree node. The view factory captures level for indent and the arrow, and isLast
     * for leaf behaviour.
     */
    private NLevelItem itemView(int itemRow, Item items, final NLevelItem nLevelItem, final LayoutInflater inflater, final int level, final boolean isLast) {
        NLevelItem superChild = new NLevelItem(new SomeObject(items.title), nLevelItem, new NLevelView() {
            @Override
            public View getView(NLevelItem item) {
                View view = inflater.inflate(R.layout.list_item, null);
                final TextView tv = (TextView) view.findViewById(R.id.textView);
                LinearLayout listItemContainer = (LinearLayout) view.findViewById(R.id.listItemContainer);
                ImageView btn = (ImageView) view.findViewById(R.id.btnView);
                StringBuilder sbr = new StringBuilder();
                String name = ((SomeObject) item.getWrappedObject()).getName();

                if (level > 0) {
                    sbr.append("- ");
                }
                sbr.append(name);
                tv.setText(sbr.toString());
                Random r = new Random();
                r.nextInt(5);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // The indent grows by 30 px per level, so a level 2 item is set 60 px in.
                mlp.setMargins(level * 30, 5, 5, 5);
                listItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row tag is expected to be the category id. If it is not set, this
                        // throws.
                        String catid = v.getTag().toString();
                        // Tapping a leaf selects it and broadcasts it. Tapping a branch toggles
                        // its expansion instead.
                        if (isLast) {
                            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                                NLevelListItem parent = ((NLevelAdapter) listView.getAdapter()).getItem(i);
                                if (parent.getCatID().equals(catid)) {
                                    parent.setSelected(true);
                                } else {
                                    parent.setSelected(false);
                                }
                            }
                            ((NLevelAdapter) listView.getAdapter()).getFilter().filter();
                            if(!TextUtils.isEmpty(previousCatID) && !previousCatID.equals(catid)) {
                                NLevelListItem Item = list.get(previousCatID);
                                Item.setSelected(false);
                            }
                            previousCatID = list.get(catid).getCatID();
                            String passCatId = previousCatID;
                            // Dashes are removed from the id before it is broadcast. For example
                            // "12-3" is sent as "123".
                            if (passCatId.contains("-")) {
                                passCatId = passCatId.replace("-", "");
                            }
                            Intent in = new Intent(App.FRAGMENTSELECTION);
                            in.putExtra("id", passCatId);
                            in.putExtra("title", items.title);
                            getActivity().sendBroadcast(in);
                        } else {

                            // Records the tapped row's offset from the top so it can be put back
                            // after the list re-filters.
                            int firstVisibleDiffrent = listView.getFirstVisiblePosition();
                            int currentpostion = 0;
                            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                                if (((NLevelAdapter) listView.getAdapter()).getItem(i).getCatID().equals(catid)) {
                                    currentpostion = i;
                                }
                            }
                            // For example, a row at index 10 with the first visible row at 7 gives
                            // dif 3. The selection is then set so it stays 3 rows down, and never
                            // goes below 0.
                            final int dif = currentpostion - firstVisibleDiffrent;
                            for (String key : list.keySet()) {
                                NLevelListItem Item = list.get(key);
                                if (Item.getCatID().equals(catid)) {
                                    if (Item.isExpanded())
                                        Item.setExpanded(false);
                                    else
                                        Item.setExpanded(true);
                                    for (int j = 0; j < Item.getParentList().size(); j++) {
                                        String ckey = Item.getParentList().get(j).toString();
                                        if (list.containsKey(ckey)) {
                                            NLevelListItem child = list.get(ckey);
                                            child.setExpanded(true);
                                        }
                                    }
                                } else {
                                    Item.setExpanded(false);
                                }
                            }
                            ((NLevelAdapter) listView.getAdapter()).getFilter().filter();
                            // keep the tapped row at the same offset from the top after re-filtering
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                                        if (((NLevelAdapter) listView.getAdapter()).getItem(i).getCatID().equals(catid)) {
                                            if (i - dif < 0) {
                                                listView.setSelection(0);
                                                listView.invalidate();
                                            } else {
                                                listView.setSelection(i - dif);
                                                listView.invalidate();
                                            }
                                        }
                                    }
                                }
                            }, 50);
                        }
                    }
                });
                if (isLast) {
                    btn.setVisibility(View.INVISIBLE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                }
                return view;
            }
        });


        if (isLast) {
            // setChild(true) marks nodes that have children, which is the opposite of isLast.
            superChild.setChild(false);
        } else {
            superChild.setChild(true);
        }
        superChild.setTitle(items.title);
        superChild.setCatID(items.id);
        superChild.setParentList(items.parentslist);
        return superChild;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("");
    }

    public void load() {

    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        if (requestCode == 1 && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Only a status of "Success" builds the menu. Any other reply, or a parse error,
                // leaves the menu empty.
                if (json.getString("status").equals("Success")) {
                    JSONArray jsacatarray = json.getJSONArray("Categories");
                    NLevelExpandableListView(rootView, jsacatarray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {

    }
}
