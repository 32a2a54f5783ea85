/*
 * Lets the user pick up to ten emoticons from category grids and sends them, with the photo path
 * received on entry, to SetHeartActivity. onCreate loads the first category's names, marks every
 * cell available in selectionState and shows the grid; restoreSelection then marks any emoticons
 * already saved in AppState. Tapping a grid cell (onSelected) records its name in selectedNames
 * and marks the cell 0, and tapping an item in the horizontal strip (onRemove) undoes that.
 * selectionState runs parallel to the current emoticonNames array, while selectedNames persists
 * across tab switches, so each tab change re-derives the marks from the names.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.adapter.EmoticonAdapter;
import krk.lockscreen.emojilockscreen.adapter.ImageAdapter;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.view.item.Header;

public class SelectEmoticonActivity extends AppCompatActivity implements View.OnClickListener, EmoticonAdapter.EmoticonSelectListener, ImageAdapter.ImageRemoveListener {
    private ProgressBar progressBar;
    private RecyclerView imageRecycler, selectedRecycler;
    private RelativeLayout headerLayout, emoticonTab, animalTab, heartTab, snowManTab, natureTab, moreTab;
    private LinearLayout selectedLayout, menuLayout;
    private ImageAdapter selectedAdapter;
    private boolean loaded = false;
    /**
     * Picked names in pick order. The strip's adapter is given this list, and it is the list sent
     * to the next screen.
     */
    private List<String> selectedNames = new ArrayList<>();
    private String[] emoticonNames;
    /**
     * One entry per cell of the current category: 1 means available, 0 means already picked. It is
     * handed to the grid adapter.
     */
    private List<Integer> selectionState = new ArrayList<>();
    private EmoticonAdapter gridAdapter;
    private Header header;
    private ImageView emoticonIcon, animalIcon, heartIcon, snowManIcon, natureIcon, moreIcon;
    /**
     * Photo path received from the photo screen and passed on unchanged.
     */
    private String photoPath = "";

    private void bindClickListeners() {
        emoticonIcon.setOnClickListener(this);
        animalIcon.setOnClickListener(this);
        heartIcon.setOnClickListener(this);
        snowManIcon.setOnClickListener(this);
        natureIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
    }

    private void applySelectionState() {
        // Marks each cell of the newly loaded category as available before the picked ones are
        // marked again.
        for (int i = 0; i < emoticonNames.length; i++) selectionState.add(i, 1);
        // A picked name is matched only against this category, so names picked in another tab mark
        // nothing. For example, after picking "a" in one tab, switching to a tab without "a" shows
        // every cell as available.
        if (selectedNames != null && selectedNames.size() > 0) {
            for (String name : selectedNames) {
                for (int i = 0; i < emoticonNames.length; i++) {
                    if (name.equals(emoticonNames[i])) {
                        selectionState.set(i, 0);
                        break;
                    }
                }
            }
        }
        // A fresh adapter is needed because emoticonNames may now be a different array.
        refreshGrid();
    }

    /**
     * Swaps the progress bar for the selection UI, starts on the emoticon tab with a three-column
     * grid, and then applies any saved selection.
     */
    private void showSelectionView() {
        loaded = true;
        progressBar.setVisibility(View.GONE);
        imageRecycler.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        selectedLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);
        emoticonTab.setSelected(true);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        refreshGrid();
        restoreSelection();
    }

    private void refreshGrid() {
        // A new adapter is built on each call so it binds the current names array and state list.
        gridAdapter = new EmoticonAdapter(this, emoticonNames, selectionState, this);
        imageRecycler.setAdapter(gridAdapter);
        gridAdapter.refresh();
    }

    private void restoreSelection() {
        // Runs only when a theme is saved. It replaces selectedNames with the saved list and marks
        // the saved names found in the current category.
        AppState appState = AppState.load(getApplicationContext());
        if (appState.getTheme() != null) {
            selectedNames = appState.getEmoticons();
            for (String name : selectedNames) {
                for (int i = 0; i < emoticonNames.length; i++) {
                    if (name.equals(emoticonNames[i])) {
                        selectionState.set(i, 0);
                        break;
                    }
                }
            }
            // With a saved set restored, the next action is offered without any new picks.
            header.setNextTextVisible(View.VISIBLE);
            refreshSelectedStrip();
            gridAdapter.refresh();
        }
    }

    private void refreshSelectedStrip() {
        // Rebuilds the strip from selectedNames on each change. onRemove receives positions in
        // this same list.
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new ImageAdapter(this, selectedNames, this);
        selectedRecycler.setAdapter(selectedAdapter);
        selectedAdapter.refresh();
    }

    private void setupHeader() {
        header.setListener(new EmoticonHeaderListener());
    }

    @Override
    public void onSelected(int position) {
        // Ignores taps before names are loaded, and any negative position.
        if (emoticonNames == null || position < 0) return;
        // Ten picks is the cap. A tap at ten shows a toast and changes nothing.
        if (selectedNames == null || selectedNames.size() >= 10) {
            Toast.makeText(this, getString(R.string.choose_over_ten), Toast.LENGTH_SHORT).show();
            return;
        }
        // Greys the cell, then records its name. With nine picks, this tap brings the size to 10
        // and reveals the next action.
        selectionState.set(position, 0);
        gridAdapter.refresh();
        selectedNames.add(emoticonNames[position]);
        if (selectedNames.size() == 10) header.setNextTextVisible(View.VISIBLE);
        refreshSelectedStrip();
    }

    @Override
    public void onRemove(int position) {
        // The position refers to selectedNames, not the grid. The name is looked up in the current
        // category to set its cell back to 1; a name from another category leaves the grid
        // unchanged.
        String name = selectedNames.get(position);
        for (int i = 0; i < emoticonNames.length; i++) {
            if (emoticonNames[i].equals(name)) {
                selectionState.set(i, 1);
                gridAdapter.refresh();
                break;
            }
        }
        // Fewer than ten picks remain, so the next action is hidden again.
        header.setNextTextVisible(View.GONE);
        // Removed only after get, so the lookup used the name at that position before the list
        // shifted.
        selectedNames.remove(position);
        refreshSelectedStrip();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slides the screen out to the right.
        overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
    }

    @Override
    public void onClick(View v) {
        // Each category icon loads its own string array, re-derives selectionState from
        // selectedNames and marks only its own tab as selected. Tapping the tab that is already
        // selected returns early, so the grid is not rebuilt.
        if (v.getId() == R.id.imgEmoticon) {
            if (emoticonTab.isSelected()) return;
            emoticonNames = getResources().getStringArray(R.array.arrayEmoticon);
            applySelectionState();
            emoticonTab.setSelected(true);
            animalTab.setSelected(false);
            heartTab.setSelected(false);
            snowManTab.setSelected(false);
            natureTab.setSelected(false);
            moreTab.setSelected(false);
        } else if (v.getId() == R.id.imgAnimal) {
            if (animalTab.isSelected()) return;
            emoticonNames = getResources().getStringArray(R.array.arrayAnimal);
            applySelectionState();
            emoticonTab.setSelected(false);
            animalTab.setSelected(true);
            heartTab.setSelected(false);
            snowManTab.setSelected(false);
            natureTab.setSelected(false);
            moreTab.setSelected(false);
        } else if (v.getId() == R.id.imgHeart) {
            if (heartTab.isSelected()) return;
            emoticonNames = getResources().getStringArray(R.array.arrayHeart);
            applySelectionState();
            emoticonTab.setSelected(false);
            animalTab.setSelected(false);
            heartTab.setSelected(true);
            snowManTab.setSelected(false);
            natureTab.setSelected(false);
            moreTab.setSelected(false);
        } else if (v.getId() == R.id.imgSnowMan) {
            if (snowManTab.isSelected()) return;
            emoticonNames = getResources().getStringArray(R.array.arraySnowMan);
            applySelectionState();
            emoticonTab.setSelected(false);
            animalTab.setSelected(false);
            heartTab.setSelected(false);
            snowManTab.setSelected(true);
            natureTab.setSelected(false);
            moreTab.setSelected(false);
        } else if (v.getId() == R.id.imgNature) {
            if (natureTab.isSelected()) return;
            emoticonNames = getResources().getStringArray(R.array.arrayNature);
            applySelectionState();
            emoticonTab.setSelected(false);
            animalTab.setSelected(false);
            heartTab.setSelected(false);
            snowManTab.setSelected(false);
            natureTab.setSelected(true);
            moreTab.setSelected(false);
        } else if (v.getId() == R.id.imgMore) {
            if (moreTab.isSelected()) return;
            emoticonNames = getResources().getStringArray(R.array.arrayMore);
            applySelectionState();
            emoticonTab.setSelected(false);
            animalTab.setSelected(false);
            heartTab.setSelected(false);
            snowManTab.setSelected(false);
            natureTab.setSelected(false);
            moreTab.setSelected(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and shows it full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emoticon);
        imageRecycler = (RecyclerView) findViewById(R.id.recyclerViewImage);
        selectedRecycler = (RecyclerView) findViewById(R.id.recyclerImageSelected);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        headerLayout = (RelativeLayout) findViewById(R.id.lnHeader);
        selectedLayout = (LinearLayout) findViewById(R.id.lnImageSelected);
        emoticonTab = (RelativeLayout) findViewById(R.id.rlEmoticon);
        animalTab = (RelativeLayout) findViewById(R.id.rlAnimal);
        heartTab = (RelativeLayout) findViewById(R.id.rlHeart);
        snowManTab = (RelativeLayout) findViewById(R.id.rlSnowMan);
        natureTab = (RelativeLayout) findViewById(R.id.rlNature);
        moreTab = (RelativeLayout) findViewById(R.id.rlMore);
        menuLayout = (LinearLayout) findViewById(R.id.lnMenu);
        emoticonIcon = (ImageView) findViewById(R.id.imgEmoticon);
        animalIcon = (ImageView) findViewById(R.id.imgAnimal);
        heartIcon = (ImageView) findViewById(R.id.imgHeart);
        snowManIcon = (ImageView) findViewById(R.id.imgSnowMan);
        natureIcon = (ImageView) findViewById(R.id.imgNature);
        moreIcon = (ImageView) findViewById(R.id.imgMore);
        // The first category and its all-available state must exist before showSelectionView,
        // because refreshGrid and restoreSelection index into both.
        emoticonNames = getResources().getStringArray(R.array.arrayEmoticon);
        for (int i = 0; i < emoticonNames.length; i++) selectionState.add(i, 1);
        header = (Header) findViewById(R.id.header);
        // The extra may be missing, which leaves photoPath null. onNextClick turns null into "".
        if (getIntent() != null) photoPath = getIntent().getStringExtra("path_photo");
        setupHeader();
        showSelectionView();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only next and back act. Next forwards the picks as "array" inside a bundle extra named
     * "bundle", plus "path_photo"; SetHeartActivity reads these same keys.
     */
    class EmoticonHeaderListener implements Header.HeaderListener {
        @Override
        public void onNextClick() {
            Intent intent = new Intent(SelectEmoticonActivity.this, SetHeartActivity.class);
            Bundle bundle = new Bundle();
            // putStringArrayList takes an ArrayList, so selectedNames must be one, including the
            // list restored from AppState.getEmoticons.
            bundle.putStringArrayList("array", (ArrayList<String>) selectedNames);
            intent.putExtra("bundle", bundle);
            // Null becomes "" so the extra passed on is always a string.
            if (photoPath == null) photoPath = "";
            intent.putExtra("path_photo", photoPath);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
        }

        @Override
        public void onAvailableClick() {

        }

        @Override
        public void onBackClick() {
            finish();
            overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
        }

        @Override
        public void onGalleryClick() {

        }

        @Override
        public void onCameraClick() {

        }
    }
}
