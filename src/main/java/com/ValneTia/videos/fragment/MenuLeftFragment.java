/*
 * Builds a nested category menu. onCreateView posts a categories request with request code 1, and
 * onTaskCompleted passes the "Categories" array to buildCategoryList. nestedLoop flattens that
 * JSON tree depth-first into the insertion-ordered map list, keyed by category id, with one
 * NLevelItem per category, and NLevelAdapter displays it. The adapter's filter is rerun after each
 * change to the expanded or selected flags. Tapping a leaf, or calling loadDefaultCategory, sends
 * an App.FRAGMENTSELECTION broadcast with the chosen id (dashes removed) and title, while tapping
 * a parent only toggles its expansion. previousCatID tracks the last selection across these paths.
 */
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

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuLeftFragment extends BaseFragment implements RequestApiController.AsyncTaskCompleteListener {
    ListView listView;
    /**
     * Every category at every depth, keyed by its id. It is built depth-first, so each parent
     * comes before its children.
     */
    LinkedHashMap<String, NLevelItem> list;
    int position;
    /**
     * Starts true, so only the first item ever added (the first top-level category) is marked
     * selected. As a field it stays false, so a second build on the same fragment preselects
     * nothing.
     */
    boolean firstParent = true;
    /**
     * Id of the last selected category as stored in list, with any dashes kept, so it can be used
     * as a key to clear that selection.
     */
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
        new RequestApiController(getActivity(), map, false, 1, "POST", this);
        return rootView;
    }

    /**
     * Starts a fresh map, so a rebuild replaces every earlier entry. The recursion starts at level
     * 0 with no parent item.
     */
    private void buildCategoryList(View rootView, String jsonStringList) {
        listView = rootView.findViewById(R.id.listView1);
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
                    loadDefaultCategory(str);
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
     * Each array element needs "childs", "name", "id" and "parents". A missing key throws, and the
     * catch ends the rest of this array while earlier items stay in list. The recursion only runs
     * for non-empty "childs", so the empty-array branch can only fire on the top-level call. There
     * it clears isCatFound and broadcasts with no extras. For example, [{id 5, childs [{id 7,
     * childs []}]}] adds 5 at level 0 and then 7 at level 1 with item 5 as its parent.
     */
    private void nestedLoop(String levelList, NLevelItem parentItem, LayoutInflater inflater, int level) {
        try {
            JSONArray jsonArrayStringList = new JSONArray(levelList);
            int length = jsonArrayStringList.length();
            if (length <= 0) {
                App.getInstance().isCatFound = false;
                Intent in = new Intent(App.FRAGMENTSELECTION);
                getActivity().sendBroadcast(in);
            }
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = jsonArrayStringList.getJSONObject(i);
                int childrenSize = itemObject.getJSONArray("childs").length();
                Item item = new Item();
                item.title=itemObject.getString("name");
                item.id=itemObject.getString("id");
                JSONArray parentIds = itemObject.getJSONArray("parents");
                for (int j = 0; j < parentIds.length(); j++) {
                    item.parentslist.add(parentIds.get(j).toString());
                }
                // A category with no children is built as a leaf, so a tap on it selects it
                // instead of expanding it.
                NLevelItem levelItem = itemView(i, item, parentItem, inflater, level, childrenSize == 0);
                if (firstParent) {
                    firstParent = false;
                    levelItem.setSelected(true);
                }
                list.put(levelItem.getCatID(), levelItem);
                if (childrenSize > 0) {
                    nestedLoop(itemObject.getJSONArray("childs").toString(), levelItem, inflater, level + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first pass compares ids with dashes removed. It toggles the matching item's expansion
     * and collapses all the others. It then expands each ancestor id that is a key in list.
     * Because parents are stored before their children, an ancestor collapsed earlier in the loop
     * is expanded again here.
     */
    public void loadDefaultCategory(String catid) {
        String tempCatId = catid.replace("-", "");
        for (String key : list.keySet()) {
            NLevelListItem categoryItem = list.get(key);
            if (categoryItem.getCatID().replace("-", "").equals(tempCatId)) {
                if (categoryItem.isExpanded())
                    categoryItem.setExpanded(false);
                else
                    categoryItem.setExpanded(true);
                for (int j = 0; j < categoryItem.getParentList().size(); j++) {
                    String ancestorKey = categoryItem.getParentList().get(j).toString();
                    if (list.containsKey(ancestorKey)) {
                        NLevelListItem ancestor = list.get(ancestorKey);
                        ancestor.setExpanded(true);
                    }
                }
            } else {
                categoryItem.setExpanded(false);
            }
        }

        // Selection uses an exact id match, unlike the dash-free match above.
        for (String key : list.keySet()) {
            NLevelListItem categoryItem = list.get(key);
            if (categoryItem.getCatID().equals(catid)) {
                categoryItem.setSelected(true);
            } else {
                categoryItem.setSelected(false);
            }
        }
        if(!TextUtils.isEmpty(previousCatID) && !previousCatID.equals(catid)) {
            NLevelListItem previousItem = list.get(previousCatID);
            previousItem.setSelected(false);
        }

        ((NLevelAdapter) listView.getAdapter()).getFilter().filter();
        // Looked up with the raw catid, so catid must be a key in list as it stands or selectedItem
        // will be null.
        NLevelListItem selectedItem = list.get(catid);
        previousCatID = selectedItem.getCatID();
        String passCatId = previousCatID;
        // Dashes are removed only from the id that is broadcast. For example, a stored "12-3" is
        // sent as "123" while previousCatID keeps "12-3".
        if (previousCatID.contains("-")) {
            passCatId = previousCatID.replace("-", "");
        }
        Intent in = new Intent(App.FRAGMENTSELECTION);
        in.putExtra("id", passCatId);
        in.putExtra("title", selectedItem.getTitle());
        getActivity().sendBroadcast(in);
    }

    /**
     * Builds a menu item whose view is inflated by the adapter on demand. level sets the indent,
     * and isLast decides whether a tap selects or expands. The click handler reads the category id
     * from the row container's tag, and that id must be a key in list.
     */
    private NLevelItem itemView(int itemRow, Item category, final NLevelItem parentItem, final LayoutInflater inflater, final int level, final boolean isLast) {
        NLevelItem levelItem = new NLevelItem(new SomeObject(category.title), parentItem, new NLevelView() {
            @Override
            public View getView(NLevelItem item) {
                View view = inflater.inflate(R.layout.list_item, null);
                final TextView tv = view.findViewById(R.id.textView);
                LinearLayout listItemContainer = view.findViewById(R.id.listItemContainer);
                ImageView btn = view.findViewById(R.id.btnView);
                StringBuilder sbr = new StringBuilder();
                String name = ((SomeObject) item.getWrappedObject()).getName();

                if (level > 0) {
                    sbr.append("- ");
                }
                sbr.append(name);
                tv.setText(sbr.toString());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // Indents 30 px per level. For example, a level-2 category is shown as "- Name"
                // with a 60 px left margin.
                mlp.setMargins(level * 30, 5, 5, 5);
                listItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String catid = v.getTag().toString();
                        // Leaf tap: only the adapter's current rows have their selection flag
                        // reset. Entries in list that are filtered out keep their flags, so the
                        // previous selection is also cleared through previousCatID.
                        if (isLast) {
                            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                                NLevelListItem categoryItem = ((NLevelAdapter) listView.getAdapter()).getItem(i);
                                if (categoryItem.getCatID().equals(catid)) {
                                    categoryItem.setSelected(true);
                                } else {
                                    categoryItem.setSelected(false);
                                }
                            }
                            ((NLevelAdapter) listView.getAdapter()).getFilter().filter();
                            if(!TextUtils.isEmpty(previousCatID) && !previousCatID.equals(catid)) {
                                NLevelListItem previousItem = list.get(previousCatID);
                                previousItem.setSelected(false);
                            }
                            previousCatID = list.get(catid).getCatID();
                            String passCatId = previousCatID;
                            if (passCatId.contains("-")) {
                                passCatId = passCatId.replace("-", "");
                            }
                            Intent in = new Intent(App.FRAGMENTSELECTION);
                            in.putExtra("id", passCatId);
                            in.putExtra("title", category.title);
                            getActivity().sendBroadcast(in);
                        } else {

                            // Parent tap: records how far the tapped row sits below the first
                            // visible row before re-filtering moves rows. For example, the tapped
                            // row at index 12 with row 9 at the top gives dif 3. If the row is
                            // still at index 12 afterwards, setSelection(9) keeps it three rows
                            // down. An index below dif scrolls to the top instead.
                            int firstVisiblePosition = listView.getFirstVisiblePosition();
                            int currentPosition = 0;
                            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                                if (((NLevelAdapter) listView.getAdapter()).getItem(i).getCatID().equals(catid)) {
                                    currentPosition = i;
                                }
                            }
                            final int dif = currentPosition - firstVisiblePosition;
                            for (String key : list.keySet()) {
                                NLevelListItem categoryItem = list.get(key);
                                if (categoryItem.getCatID().equals(catid)) {
                                    if (categoryItem.isExpanded())
                                        categoryItem.setExpanded(false);
                                    else
                                        categoryItem.setExpanded(true);
                                    for (int j = 0; j < categoryItem.getParentList().size(); j++) {
                                        String ancestorKey = categoryItem.getParentList().get(j).toString();
                                        if (list.containsKey(ancestorKey)) {
                                            NLevelListItem ancestor = list.get(ancestorKey);
                                            ancestor.setExpanded(true);
                                        }
                                    }
                                } else {
                                    categoryItem.setExpanded(false);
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
                // INVISIBLE rather than GONE, so leaf rows keep the same layout width as parent
                // rows.
                if (isLast) {
                    btn.setVisibility(View.INVISIBLE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                }
                return view;
            }
        });


        // setChild(true) marks an item that has children, which is the opposite of isLast.
        if (isLast) {
            levelItem.setChild(false);
        } else {
            levelItem.setChild(true);
        }
        levelItem.setTitle(category.title);
        levelItem.setCatID(category.id);
        levelItem.setParentList(category.parentslist);
        return levelItem;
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

    /**
     * Only request code 1 with a non-null response is handled, and the menu is built only when
     * status equals "Success" exactly. Parse errors are caught and printed, so the menu then stays
     * empty.
     */
    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        if (requestCode == 1 && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("Success")) {
                    JSONArray categories = json.getJSONArray("Categories");
                    buildCategoryList(rootView, categories.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failed requests are ignored, so the menu stays empty and no selection broadcast is sent.
     */
    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {

    }
}
