/*
 * Binds a list of download jobs to download_row_old rows. Each row shows the name, a size text, a
 * progress bar, a status label and a file-type icon, and a selection icon while
 * DownloadListActivity.isEdit is set. getView reuses row views through ViewHolder. It draws a
 * finished layout when progress is 100; otherwise it shows progress and, for statuses 3 and 4, a
 * pause or waiting label. Tapping a row toggles its checked flag in edit mode, or else opens a
 * finished file or pauses, resumes or cancels the job. Checking rows also relabels the static
 * clearBtn of DownloadListActivity with the number of checked jobs.
 */
package com.tellelix.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.utils.DownloadUtils;
import com.tellelix.utils.SPUtils;

import java.io.File;

/**
 * Download Job ArrayAdapter
 * 
 */
public class DownloadJobAdapter extends ArrayListAdapter<DownloadJob> {
    /**
     * Used for string resources, launching the viewer intent and getting the preferences passed to
     * job.start.
     */
    private Activity mActivity;

    public DownloadJobAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        // Inflates and caches child views only for a new row; a recycled convertView gets its
        // holder back from the view tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mContext.getLayoutInflater().inflate(R.layout.download_row_old, null);
            holder.item_radio = (ImageView) view.findViewById(R.id.item_radio);
            holder.fileicon = (ImageView) view.findViewById(R.id.fileicon_img);
            holder.downloadName = (TextView) view.findViewById(R.id.downloadName);
            holder.downloadLength = (TextView) view.findViewById(R.id.downloadLength);
            holder.statusText = (TextView) view.findViewById(R.id.lblStatus);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
            holder.rlDownLayout = (LinearLayout) view.findViewById(R.id.videolayout_new);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        DownloadJob job = mList.get(position);
        DownloadEntity entity = job.getEntity();
        holder.downloadName.setText(entity.getFileName());
        // Text is the downloaded size, "M / ", the total size and "M", both converted by
        // DownloadUtils.
        holder.downloadLength.setText(DownloadUtils.getDownloadedSize(job.getDownloadedSize()) + "M" + " / " + DownloadUtils.getTotalSize(job.getmTotalSize()) + "M");
        // Progress 100 counts as finished; any other value shows the in-progress layout first and
        // then a status-specific label.
        if (mList.get(position).getProgress() == 100) {
            downloadJobCompleted(holder, entity);
        } else {
            downloadJobUnCompleted(holder, job);
            switch (job.getStatus()) {
                // Status 3 shows the pause label, which showExceptionPause may replace with an
                // exception message.
                case 3:
                    holder.statusText.setText("暂停");
                    showExceptionPause(holder, job);
                    break;
                case 4:
                    holder.statusText.setText("等待");
                    // A waiting job with zero progress shows 0M for the downloaded part instead of
                    // the size computed above.
                    if (job.getProgress() == 0) {
                        holder.downloadLength.setText("0M" + " / " + DownloadUtils.getTotalSize(job.getmTotalSize()) + "M");
                    }
                    break;
                default:
                    break;
            }
        }

        // New listeners are attached on every bind, so a recycled row acts on the position and job
        // it currently shows.
        holder.rlDownLayout.setOnClickListener(new DownloadControlListener(position, job, holder));
        holder.item_radio.setOnClickListener(new ClickListener(position));

        // The activity's static isEdit decides whether the selection icon is shown; radio1 marks
        // checked jobs and radio2 unchecked ones.
        if (DownloadListActivity.isEdit) {
            holder.item_radio.setVisibility(View.VISIBLE);
            if (job.isChecked()) {
                holder.item_radio.setImageResource(R.drawable.radio1);
            } else {
                holder.item_radio.setImageResource(R.drawable.radio2);
            }
        } else {
            holder.item_radio.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Flips the checked flag at the position, then counts all checked jobs. Example: two checked
     * jobs give the delete string followed by "(2)" and enable the button. A count of zero
     * disables the button. The list is then redrawn.
     */
    public void updateChecked(int postion) {
        if (mList.get(postion).isChecked()) {
            mList.get(postion).setChecked(false);
        } else {
            mList.get(postion).setChecked(true);
        }
        int statusCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked()) {
                statusCount++;
            }
        }
        if (statusCount > 0) {
            DownloadListActivity.clearBtn.setText(mActivity.getString(R.string.delete) + "(" + statusCount + ")");
            DownloadListActivity.clearBtn.setEnabled(true);
        } else {
            DownloadListActivity.clearBtn.setEnabled(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every job's checked flag without redrawing; the activity calls notifyDataSetChanged
     * after using it.
     */
    public void updateAll(boolean statu) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(statu);
        }
    }

    /*
     *下载中界面
     *
     */
    private void downloadJobUnCompleted(ViewHolder holder, DownloadJob job) {
        // The status label shows the job's rate string; the method returns before setting the icon
        // when the entity or its MIME type is null.
        holder.statusText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(job.getProgress());
        holder.statusText.setText(job.getRate());
        if (job.getEntity() == null || job.getEntity().getMimetype() == null) {
            return;
        }
        setFileIcon(holder, job.getEntity().getMimetype().toLowerCase());
    }

    /**
     * Tests substrings in this order and takes the first match. For example, application/pdf gets
     * the PDF icon and text/html the web page icon; anything unmatched gets the default icon.
     */
    private void setFileIcon(ViewHolder holder, String mimetype) {
        if (mimetype.contains("vnd.android.package-archive")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_apk);
        } else if (mimetype.contains("audio")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_audio);
        } else if (mimetype.contains("msword")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_document);
        } else if (mimetype.contains("image")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_image);
        } else if (mimetype.contains("pdf")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_pdf);
        } else if (mimetype.contains("video")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_video);
        } else if (mimetype.contains("html")) {
            holder.fileicon.setImageResource(R.drawable.fileicon_webpage);
        } else {
            holder.fileicon.setImageResource(R.drawable.fileicon_default);
        }
    }

    /*
     * 下载完成界面
     */
    private void downloadJobCompleted(ViewHolder holder, DownloadEntity entity) {
        holder.progressBar.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        // A null MIME type is passed as an empty string, which matches no substring and yields the
        // default icon.
        setFileIcon(holder, entity.getMimetype() == null ? "" : entity.getMimetype().toLowerCase());
        // A file size of zero on disk leads to a message that the file may have been deleted or
        // moved; otherwise the on-disk size replaces the size text.
        if (DownloadHelper.getDownloadedFileSize(entity) == 0) {
            holder.downloadLength.setText("该文件可能被人为删除或移动");
        } else {
            holder.downloadLength.setText(DownloadUtils.getTotalSize(DownloadHelper.getDownloadedFileSize(entity)) + "M");

        }
    }

    /**
     * Replaces the pause label for exception types 4, 3 and 2 with the net_shutdown,
     * no_sdcard_added and no_space_tip strings; other types keep the plain label.
     */
    private void showExceptionPause(ViewHolder holder, DownloadJob job) {
        if (job.getmExceptionType() == 4) {
            holder.statusText.setText(R.string.net_shutdown);
        }
        if (job.getmExceptionType() == 3) {
            holder.statusText.setText(R.string.no_sdcard_added);
        }
        if (job.getmExceptionType() == 2) {
            holder.statusText.setText(R.string.no_space_tip);
        }
    }

    /**
     * Holds the position, job and holder from bind time, so the click acts on the row as it was
     * last bound.
     */
    private class DownloadControlListener implements View.OnClickListener {
        private int postion;
        private final DownloadJob job;
        private final ViewHolder holder;

        private DownloadControlListener(int postion, DownloadJob job, ViewHolder holder) {
            this.postion = postion;
            this.job = job;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap only toggles selection.
            if (DownloadListActivity.isEdit) {
                updateChecked(postion);
                return;
            } else {
                if (job.getProgress() == 100) {
                    try {
                        // A finished job's file opens with ACTION_VIEW and the entity's MIME type;
                        // any exception, such as no app handling it, is printed and ignored.
                        File file = new File(job.getEntity().getSrcPath());
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), job.getEntity().getMimetype());
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Status 2 pauses, 3 resumes through start, and 4 cancels the waiting job;
                    // statuses 2 and 4 then show the pause label.
                    switch (job.getStatus()) {
                        case 2:
                            job.pause();
                            holder.statusText.setText("暂停");
                            break;

                        case 3:
                            start();
                            break;

                        case 4:
                            job.cancel();
                            holder.statusText.setText("暂停");
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Marks the start as user-initiated and clears the user-pause flag before starting with
         * the shared preferences, then shows a zero rate until the next update.
         */
        private void start() {
            job.setUserStart(true);
            job.setUserPause(false);
            SPUtils spUtils = SPUtils.getInstance(mActivity, "meapp_sp_info", 0);
            job.start(spUtils);
            holder.statusText.setText("0.0kb/s");
        }
    }

    /**
     * Row View Holder
     *
     */
    static class ViewHolder {
        ImageView fileicon;
        TextView downloadName;
        TextView downloadLength;
        TextView statusText;
        ProgressBar progressBar;
        ImageView item_radio;
        LinearLayout rlDownLayout;
    }

    /**
     * Radio butoon OnClick Listener
     *
     */
    class ClickListener implements View.OnClickListener {
        private int i;

        public ClickListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            updateChecked(i);
        }
    }
}
