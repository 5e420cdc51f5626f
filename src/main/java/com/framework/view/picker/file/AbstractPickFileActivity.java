/*
 * Lets the user pick document files and returns them to the caller as copies in a local directory.
 * Below Android Q it asks for READ_EXTERNAL_STORAGE and queries the media store on an IO thread;
 * from Q on it shows a button for the system document picker, whose result is parsed on an IO
 * thread in onActivityResult. Both sources go through groupByType, which fills the shared entries
 * list with expandable type headers and their file rows, and then refreshAdapter rebuilds the list
 * on the main thread. Tapping a row updates selectedFiles, the count and the total size.
 * Submitting copies the selected files off the main thread and finishes with either their paths or
 * the FileInfo list.
 */
package com.framework.view.picker.file;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.divider.FlexibleDividerDecoration;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;
import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.PriceFormatter;
import com.framework.lib.util.file.FileInfo;
import com.framework.lib.util.file.document.DocumentPicker;
import com.framework.lib.util.file.media.MediaQuery;
import com.framework.lib.util.file.media.MediaStoreUtils;
import com.framework.view.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses provide the empty view and the status, type and arrow icons. They can take over row
 * binding through isFileItemHandled and isGroupHandled.
 */
public abstract class AbstractPickFileActivity extends BaseFrameworkActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * View type 0 is a group header and 1 is a file row, matching the values returned by
     * FileTypeGroup.getItemType and FileItem.getItemType.
     */
    class FileAdapter extends BaseMultiItemQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindEntity(helper, (MultiItemEntity) item);
        }

        public FileAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.v_pick_file_type_item);
            addItemType(1, R.layout.v_pick_file_item);
        }

        /**
         * When a subclass hook returns true for a row, the default binding below is skipped
         * entirely and the hook must fill the holder itself.
         */
        protected void bindEntity(BaseViewHolder holder, final MultiItemEntity data) {
            switch (holder.getItemViewType()) {
                case 0: {
                    final FileTypeGroup fileTypeGroup = (FileTypeGroup) data;
                    if (isGroupHandled(holder, fileTypeGroup.label, fileTypeGroup.typeKey)) {
                        return;
                    }

                    holder.setImageResource(R.id.arrow_iv, getArrowResId(fileTypeGroup.isExpanded()));
                    holder.setText(R.id.type_tv, fileTypeGroup.label);
                    break;
                }

                case 1:
                    final FileItem fileItem = (FileItem) data;
                    if (isFileItemHandled(holder, fileItem.fileInfo)) {
                        return;
                    }

                    holder.setImageResource(R.id.status_iv, getStatusIconResId(fileItem.fileInfo.selected));
                    holder.setImageResource(R.id.type_tv, getTypeIconResId(fileItem.fileInfo.getTypeKey()));
                    holder.setText(R.id.name_tv, fileItem.fileInfo.getName());
                    holder.setText(R.id.time_tv, fileItem.fileInfo.getFormattedTime());
                    holder.setText(R.id.size_tv, fileItem.fileInfo.getFormattedSize());
                    break;
            }
        }
    }

    /**
     * Title shown in the header bar; it falls back to a default label when the extras give none.
     */
    private String title;
    /**
     * When true, the result carries the copied file paths in selectedPaths instead of the FileInfo
     * list.
     */
    private boolean justReturnPath;
    /**
     * MIME filter used both by the media query and by the system picker.
     */
    private String[] mimeTypes;
    /**
     * When non-null, these type keys decide which groups appear and in what order; groupByType
     * drops any group whose key is not in this set.
     */
    private Set<String> extensions;
    /**
     * Holds the same FileInfo objects that the list rows show, so a row's selected flag and
     * membership in this list change together in onItemClick.
     */
    ArrayList<FileInfo> selectedFiles;
    /**
     * Filled only by copySelectedFiles, and only when justReturnPath is set.
     */
    ArrayList<String> selectedPaths;
    /**
     * Values of zero or below become Integer.MAX_VALUE, which means no limit.
     */
    private int maxCount;
    /**
     * Maximum size of one file in bytes; larger files are left out of the list by groupByType.
     */
    private long maxItemSize;
    private int selectedCount;
    private long totalSize;


    @Override
    protected int getStatusBarColor() {
        return R.color.theme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_pick_file_activity;
    }

    /**
     * Missing settings fall back to defaults: no count limit, the default title, 5,242,880 bytes
     * per file and the office/pdf/txt types. MIME types from key_mime_types are used as given and
     * leave extensions null. KEY_NORMAL_FILE_TYPES entries are converted by FileUtils into a MIME
     * type and an extension type key each, so both filters come from one list.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {
        super.handleIntentExtras(extras);
        if (extras == null) {
            maxCount = Integer.MAX_VALUE;
            title = "选择附件";
            // 5 * 1024 * 1024 = 5,242,880 bytes (5 MiB); the int product fits without overflow.
            maxItemSize = 5 * 1024 * 1024;
            initDefaultFileTypes();
            return;
        }
        title = extras.getString("key_title_name");

        mimeTypes = extras.getStringArray("key_mime_types");
        justReturnPath = extras.getBoolean("key_just_return_file_path");
        if (mimeTypes == null || mimeTypes.length == 0) {
            String[] type_files = extras.getStringArray("KEY_NORMAL_FILE_TYPES");
            if (type_files == null || type_files.length == 0) {
                initDefaultFileTypes();
            } else {
                mimeTypes = new String[type_files.length];
                // A LinkedHashSet keeps the caller's order for the groups and merges entries that
                // share a type key.
                extensions = new LinkedHashSet<>(mimeTypes.length);
                for (int i = 0; i < type_files.length; i++) {
                    String mime = FileUtils.getMimeType(type_files[i]);
                    mimeTypes[i] = mime;
                    extensions.add(FileUtils.getTypeKey(FileUtils.getExtension(type_files[i])));
                }
            }
        }
        // getInt returns 0 when the key is absent, and the check below turns that into no limit.
        maxCount = extras.getInt("KEY_MAX_NUM");

        maxItemSize = extras.getLong("key_item_max_size");
        if (0 >= maxItemSize) {
            maxItemSize = 5 * 1024 * 1024;
        }

        if (maxCount <= 0) {
            maxCount = Integer.MAX_VALUE;
        }

        if (TextUtils.isEmpty(title)) {
            title = "选择附件";
        }
    }

    /**
     * Only these five keys pass the group filter in groupByType. For example, files whose type key
     * is docx must map to doc in FileUtils, otherwise they are dropped.
     */
    protected void initDefaultFileTypes() {
        mimeTypes = new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",  //Word
                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //Excel
                "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", //ppt
                "application/pdf",  //pdf
                "text/plain", //txt
        };

        extensions = new LinkedHashSet<>(5);
        extensions.add("doc");
        extensions.add("xls");
        extensions.add("ppt");
        extensions.add("pdf");
        extensions.add("txt");
    }

    /**
     * submitButton and totalSizeText must be looked up before updateSubmitCount and
     * updateTotalSize, which write to them. The title and size tip use the values already set in
     * handleIntentExtras.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(title);
        leftButton = (Button) findViewById(R.id.LButton);
        recyclerView = findViewById(R.id.file_rv);
        totalSizeText = findViewById(R.id.total_size_tv);

        submitButton = findViewById(R.id.submit_btn);
        initCancelButton();
        showSizeTip();
        updateSubmitCount(0);
        updateTotalSize(0);
        initOpenSystemButton();
    }

    /**
     * Submitting with nothing selected does nothing. Copying runs on the IO scheduler and the
     * result arrives on the main thread. A false result only closes the dialog and keeps the
     * activity open; an error is logged.
     */
    @Override
    protected void initView() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == selectedFiles || selectedFiles.isEmpty()) {
                    return;
                }

                showMessage(false, "正在努力处理中...");
                showProgressDialog();
                // The single item only serves to run copySelectedFiles on Schedulers.io().
                Observable.just(1).map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        return copySelectedFiles();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        dismissProgressDialog();
                        if (aBoolean) {
                            Intent data = new Intent();
                            if (justReturnPath) {
                                data.putExtra("extra_files_path", selectedPaths);
                            } else {
                                data.putExtra("extra_files_info", selectedFiles);
                            }
                            data.putExtra("extra_is_file", true);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(throwable.getMessage());
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Android Q is API 29; from there the media store query is replaced by the system document
     * picker.
     */
    protected boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    protected void initCancelButton() {
        Button R_btn = (Button) findViewById(R.id.RButton);
        R_btn.setVisibility(View.VISIBLE);
        R_btn.setText("取消");
        R_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractPickFileActivity.this.finish();
            }
        });
    }

    /**
     * The row holding the system picker button is hidden below Q, and the listener is only
     * attached when the row is visible.
     */
    protected void initOpenSystemButton() {
        findViewById(R.id.adapter_q_ll).setVisibility(isScopedStorage() ? View.VISIBLE : View.GONE);
        if (!isScopedStorage()) {
            return;
        }

        findViewById(R.id.open_system_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemPicker();
            }
        });
    }

    /**
     * Below Q, files load only after the permission is granted; on denial the list stays empty.
     * From Q on, nothing loads until the user opens the system picker.
     */
    @Override
    protected void initListener() {
        if (isScopedStorage()) {
            return;
        }

        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        showMessage(false, "正在努力加载中...");
                        showProgressDialog();
                        loadLocalFiles();
                    }

                    @Override
                    public void onDenied() {
                        dismissProgressDialog();
                    }
                }).request();
    }

    DocumentPicker filePicker;

    /**
     * The picker is kept in a field so that onActivityResult can match its request code and parse
     * the returned documents with it.
     */
    protected void openSystemPicker() {
        if (isScopedStorage()) {
            filePicker = DocumentPicker.create(mimeTypes).enablePersistable()
                    .setShowDetails(true)
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .setMaxDepth(3)
                    .setRequestCode(1000)
                    .start(this);
        }
    }

    /**
     * groupByType runs on the IO thread and writes entries there. refreshAdapter then reads
     * entries on the main thread, so the two never run at the same time for one load. The logged
     * time uses integer seconds, so 1,500 ms is logged as 1.
     */
    protected void loadLocalFiles() {
        Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                long begin = System.currentTimeMillis();
                List<FileInfo> fileInfos = MediaQuery.forFiles()
                        .withMimeTypes(mimeTypes)
                        .includeDate()
                        .includeSize()
                        .includeMime()
                        .setFlagsBasic(true, false, true)
                        .inBucket("yyyy-MM-dd HH:mm")
                        .query(AbstractPickFileActivity.this);

                Logger.debug("系统数据库查询", "========================================耗时：" + (System.currentTimeMillis() - begin) / 1000 + "秒========================================");
                Logger.debug("系统数据库查询", "========================================数量：" + (fileInfos == null ? 0 : fileInfos.size()) + "========================================");

                groupByType(fileInfos);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                refreshAdapter();
                dismissProgressDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(throwable.getMessage());
                dismissProgressDialog();
            }
        });

    }

    /**
     * Files larger than maxItemSize are skipped; one of exactly 5,242,880 bytes is kept under the
     * default. Files are first grouped into a fresh map by type key. The groups are then added to
     * entries in the order of extensions, or in the map's order when extensions is null. A null or
     * empty input, or one where every file is too large, leaves entries unchanged.
     */
    protected void groupByType(List<FileInfo> fileInfos) {
        if (null == fileInfos || fileInfos.isEmpty()) {
            return;
        }

        Map<String, FileTypeGroup> fileTypeGroupMap = new HashMap<>();
        FileItem fileItem;
        for (FileInfo item : fileInfos) {
            if (item.size > maxItemSize) {
                continue;
            }
            FileTypeGroup fileTypeGroup;
            if (fileTypeGroupMap.containsKey(item.getTypeKey())) {
                fileTypeGroup = fileTypeGroupMap.get(item.getTypeKey());
            } else {
                fileTypeGroup = new FileTypeGroup();
                fileTypeGroup.label = typeLabel(item.getTypeKey());
                fileTypeGroup.typeKey = item.getTypeKey();
                fileTypeGroupMap.put(item.getTypeKey(), fileTypeGroup);
            }

            fileItem = new FileItem(item);
            fileTypeGroup.addSubItem(fileItem);
        }
        if (fileTypeGroupMap.isEmpty()) {
            return;
        }

        // When entries was null it has just been created and is empty, so the groups are appended
        // with no merge check.
        boolean isNull = false;
        if (null == entries) {
            isNull = true;
            entries = new ArrayList<>();
        }
        FileTypeGroup typeGroup;
        // When extensions is set, its iteration order decides the top-to-bottom order of the
        // groups. Otherwise every grouped key is used.
        for (String key : null != extensions ? extensions : fileTypeGroupMap.keySet()) {
            typeGroup = fileTypeGroupMap.get(key);
            if (null == typeGroup || null == typeGroup.getSubItems() || typeGroup.getSubItems().isEmpty()) {
                continue;
            }

            if (isNull) {
                entries.add(typeGroup);
                continue;
            }

            // A group whose type key is already in entries has its new files merged into the
            // existing group, while a new key is appended after the existing groups. For example,
            // an existing pdf group holding URIs A and B, merged with a new pdf batch A and C,
            // gains only C.
            boolean isExits = false;
            for (MultiItemEntity old : entries) {
                if (!(old instanceof FileTypeGroup)) {
                    continue;
                }
                FileTypeGroup oldGroup = (FileTypeGroup) old;
                if (oldGroup.typeKey.equals(typeGroup.typeKey)) {
                    //合并数据且以URI为基准去重
                    for (FileItem item : typeGroup.getSubItems()) {
                        // During a merge, a new file with a null URI is never added because it
                        // cannot be compared. On the first load such files are kept.
                        if (null == item.fileInfo.uri) {
                            continue;
                        }
                        boolean equals = false;
                        for (FileItem oldItem : oldGroup.getSubItems()) {
                            if (null == oldItem.fileInfo.uri) {
                                continue;
                            }
                            if (item.fileInfo.uri.equals(oldItem.fileInfo.uri)) {
                                equals = true;
                                break;
                            }
                        }
                        if (!equals) {
                            oldGroup.addSubItem(item);
                        }
                    }
                    isExits = true;
                    break;
                }
            }
            if (!isExits) {
                entries.add(typeGroup);
            }
        }
    }

    List<MultiItemEntity> entries;

    private FileAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * A new adapter is built on every call, so the expand and collapse state of the previous list
     * is lost. With no entries, the subclass's empty view is shown if it provides one. Otherwise
     * the first row, which is always a group header, is expanded and the click listener is
     * attached.
     */
    public void refreshAdapter() {
        adapter = new FileAdapter(entries);
        adapter.bindToRecyclerView(recyclerView, createDividerDecoration());
        if (null == entries || entries.isEmpty()) {
            if (null != adapter.getEmptyView()) {
                return;
            }

            View emptyView = getEmptyView();
            if (emptyView == null) {
                return;
            }
            adapter.setEmptyView(emptyView);
        } else {
            adapter.expand(0);
            adapter.setOnItemClickListener(this);
        }
    }

    protected abstract View getEmptyView();

    /**
     * The left margin of R.dimen.x182 applies only between two file rows. When the divider's row
     * or the row after it is a header, the margin is 0, so group boundaries span the full width.
     */
    protected FlexibleDividerDecoration createDividerDecoration() {
        return new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(getDividerColorResId()).sizeResId(R.dimen.x1)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    int margin = getDimenPixelSize(R.dimen.x182);

                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        if (adapter.getItemViewType(position + 1) == 0 ||
                                adapter.getItemViewType(position) == 0) {
                            return 0;
                        }

                        return margin;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .build();
    }

    protected int getDividerColorResId() {
        return R.color.common_line;
    }

    protected abstract int getStatusIconResId(boolean selected);

    protected abstract int getTypeIconResId(String typeKey);

    protected abstract int getArrowResId(boolean expanded);

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    /**
     * Tapping a header toggles its expansion. Tapping a file row flips its selected flag first and
     * undoes the flip if the limit is reached. For example, with maxCount 3 and three files
     * selected, a fourth tap resets the flag, shows the toast and returns before any refresh.
     * Otherwise the row is added to or removed from selectedFiles, its size is added or
     * subtracted, and notifyDataSetChanged redraws the status icons.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (adapter.getItemViewType(position)) {
            case 0: {
                AbstractExpandableItem item = (AbstractExpandableItem) adapter.getItem(position);
                if (item.isExpanded()) {
                    adapter.collapse(position);
                } else {
                    adapter.expand(position);
                }
                break;
            }
            case 1:
                FileItem fileItem = (FileItem) adapter.getItem(position);
                FileInfo fileInfo = fileItem.fileInfo;
                fileInfo.selected = !fileInfo.selected;
                if (null == selectedFiles) {
                    selectedFiles = new ArrayList<>();
                }
                if (fileInfo.selected) {
                    if (selectedCount >= maxCount) {
                        fileInfo.selected = false;
                        showMaxSelectionToast();
                        return;
                    }
                    selectedCount++;
                    totalSize += fileInfo.size;
                    selectedFiles.add(fileInfo);
                } else {
                    selectedCount--;
                    totalSize -= fileInfo.size;
                    selectedFiles.remove(fileInfo);
                }
                adapter.notifyDataSetChanged();
                // Both update methods store the new value in the field and show it in the view.
                updateSubmitCount(selectedCount);
                updateTotalSize(totalSize);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only results for the document picker's request code are handled. Parsing happens in
        // apply, and grouping and the adapter rebuild happen afterwards.
        if (null == filePicker) {
            // filePicker stays null until openSystemPicker has run, which only happens on Q and
            // later.
            return;
        }

        if (filePicker.matchesRequestCode(requestCode)) {
            showMessage(false, "正在努力加载中...");
            showProgressDialog();

            // groupByType and refreshAdapter are called from the callback delivered on
            // AndroidSchedulers.mainThread().
            Observable.just(1).map(new Function<Integer, List<FileInfo>>() {
                @Override
                public List<FileInfo> apply(Integer integer) throws Exception {
                    // Parsing the picker result may query content providers, so it runs on the IO
                    // thread. A null or empty list leaves entries unchanged in groupByType, and
                    // the adapter is still rebuilt.
                    return filePicker.onActivityResult(AbstractPickFileActivity.this, requestCode, resultCode, result);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FileInfo>>() {
                @Override
                public void accept(List<FileInfo> fileInfos) throws Exception {
                    groupByType(fileInfos);
                    refreshAdapter();
                    dismissProgressDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.error(throwable.getMessage());
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * The limit in the message is maxCount, which is Integer.MAX_VALUE when the caller set no
     * limit.
     */
    protected void showMaxSelectionToast() {
        showToast("最多选择" + maxCount + "个文件");
    }

    Button leftButton;
    TextView totalSizeText;
    Button submitButton;

    /**
     * With the default limit this shows 5,242,880 bytes as 5120 KB, which is above 1024 and so is
     * shown as 5 MB through PriceFormatter.
     */
    protected void showSizeTip() {
        TextView tipTv = findViewById(R.id.tip_tv);
        tipTv.setText(String.format("单个文件大小限制：%s", formatSize(maxItemSize)));
    }

    protected void updateSubmitCount(int selectedCount) {
        this.selectedCount = selectedCount;
        submitButton.setText(String.format("完成(%d)", selectedCount));
    }

    protected void updateTotalSize(long totalSize) {
        this.totalSize = totalSize;
        totalSizeText.setText(formatSize(totalSize));
    }

    /**
     * Converts bytes to KB and switches to MB only above 1024 KB. For example, 1,572,864 bytes is
     * 1536 KB and is shown as 1.5 MB, while exactly 1,048,576 bytes stays at 1024 KB. Zero skips
     * the division and gives 0KB.
     */
    protected String formatSize(long totalSize) {
        String ss;
        if (0 == totalSize) {
            ss = "0KB";
        } else {
            float avIvSize = ((float) totalSize / 1024f);
            if (avIvSize > 1024) {
                ss = PriceFormatter.format(avIvSize / 1024f) + "MB";
            } else {
                ss = PriceFormatter.format(avIvSize) + "KB";
            }
        }
        return ss;
    }

    /**
     * Runs on the IO thread. Files whose target path would leave the directory, or whose copy does
     * not produce a file, are removed from selectedFiles through the iterator. Removing through
     * the iterator avoids a ConcurrentModificationException. Returns true when at least one file
     * or path remains.
     */
    protected boolean copySelectedFiles() {  //将选择的文件拷贝到 getCacheDirPath() 目录下
        ContentResolver contentResolver = getContentResolver();
        for (Iterator<FileInfo> iterator = selectedFiles.iterator(); iterator.hasNext(); ) {
            FileInfo item = iterator.next();
            File fileName;
            String cacheDirPath = getCacheDirPath();
            // getFileName comes from the file's metadata, so a name such as ../x would resolve
            // outside the directory; the check below removes such entries.
            fileName = new File(cacheDirPath, item.getFileName());
            if (!isInsideDir(cacheDirPath, fileName)) {
                iterator.remove();
                continue;
            }
            // Deleting first means the exists() check after the copy shows whether this copy
            // produced the file, not an older one with the same name.
            if (fileName.exists()) {
                fileName.delete();
            }
            // The outcome is judged only by whether the target file exists afterwards.
            MediaStoreUtils.copyToFile(contentResolver, item.uri, fileName);

            if (fileName.exists()) {
                if (justReturnPath) {
                    if (null == selectedPaths) {
                        selectedPaths = new ArrayList<>();
                    }
                    selectedPaths.add(fileName.getPath());
                } else {
                    item.localPath = fileName.getPath();
                }
            } else {
                iterator.remove();
            }
        }

        return !selectedFiles.isEmpty() || (null != selectedPaths && !selectedPaths.isEmpty());
    }

    /**
     * Both paths are made canonical, so .. parts and symbolic links are resolved before comparing.
     * The separator is added so that a directory /a/b does not match /a/bc/x. An IOException
     * counts as outside, which drops the file.
     */
    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String dir = new File(dirPath, ".").getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Subclasses can override the target directory; by default it is the downloads path from
     * StoragePaths.
     */
    protected String getCacheDirPath() {
        return StoragePaths.getDownloadsPath();
    }

    /**
     * Called only when groupByType creates a new group. Keys not listed here get the generic
     * fallback label.
     */
    protected String typeLabel(String key) {
        if ("doc".equals(key)) {
            return "WORD";
        } else if ("xls".equals(key)) {
            return "EXCEL";
        } else if ("ppt".equals(key)) {
            return "PPT";
        } else if ("pdf".equals(key)) {
            return "PDF";
        } else if ("txt".equals(key)) {
            return "TXT";
        } else if ("picture".equals(key)) {
            return "IMAGE";
        } else {
            return "其他";
        }
    }

    /**
     * Returning true means the subclass has bound the file row itself and bindEntity skips its
     * default binding.
     */
    protected boolean isFileItemHandled(BaseViewHolder holder, FileInfo fileInfo) {
        return false;
    }

    /**
     * Returning true means the subclass has bound the header itself and bindEntity skips setting
     * the arrow and label.
     */
    protected boolean isGroupHandled(BaseViewHolder holder, String label, String typeKey) {
        return false;
    }
}
