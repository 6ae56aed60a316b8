/*
 * Lists up to six image attachments behind a leading add row, uploads each one that has no server
 * name yet, and records finished uploads in DataCenter's temp entry "uploaded_files". Adapter
 * position 0 is the header and position p shows mList element p - 1, so every notify call adds one
 * to the list index. An upload runs on an io thread with results on the main thread; success
 * stores the server name, while failure or abort removes the item. isUploadFinish compares the
 * stored uploads with the item count, and addAll and remove refresh the header so it collapses at
 * six and returns below that.
 */
package sa.zendaria.waset.help.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.common.UploadResponse;
import sa.zendaria.waset.controller.CommonController;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.ConverterUtil;
import sa.zendaria.waset.helper.util.Util;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View types from getItemViewType; only position 0 gets TYPE_HEADER.
   */
  private static final int TYPE_HEADER = 1;
  private static final int TYPE_ITEM = 2;
  private final ViolationDetailsFragment mFragment;
  private Activity mActivity;
  /**
   * mList is the caller's own list, not a copy, so add and remove change it for the caller too;
   * mUploadedList collects each attachment whose upload succeeds.
   */
  private ArrayList<UploadedImage> mList, mUploadedList;
  /**
   * The running upload of each attachment, by identity: unsent attachments are all equal.
   */
  private final Map<UploadedImage, Disposable> mUploads = new IdentityHashMap<>();

  public AttachmentAdapter(ViolationDetailsFragment fragment, Activity activity, ArrayList<UploadedImage> attachmentList) {
    this.mFragment = fragment;
    this.mActivity = activity;
    this.mList = attachmentList;
    mUploadedList = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


    RecyclerView.ViewHolder viewHolder;
    View view;
    // Both layouts are inflated without a parent, so the XML layout params of their root are not
    // applied.
    if (viewType == TYPE_HEADER) {
      view = LayoutInflater.from(mActivity).inflate(R.layout.item_07_attachment_add, null);
      viewHolder = new HeaderViewHolder(view);
    } else {
      view = LayoutInflater.from(mActivity).inflate(R.layout.item_07_attachment, null);
      viewHolder = new ItemViewHolder(view);
    }


    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder abstactHolder, final int position) {

    if (abstactHolder instanceof HeaderViewHolder) {
      // The header is the "add" button; it collapses once six attachments are present
      ViewGroup.LayoutParams params = ((HeaderViewHolder) abstactHolder).relativeLayout.getLayoutParams();
      // Below six attachments the header is set to 121 dp and its taps open the image picker; at
      // six it is squeezed to zero width so no more can be added.
      if (mList.size() < 6) {
        if (params != null)
          params.width = ConverterUtil.dpToPx(mActivity, 121);
        RxView.clicks(abstactHolder.itemView).subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            try {
              // The picker opens only when Util.isOnline reports a connection; otherwise a toast
              // is shown.
              if (Util.isOnline(mActivity)) {
                new ImagePicker.Builder(mActivity)
                        .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.PNG)
                        .scale(600, 600)
                        .allowMultipleImages(true)
                        .enableDebuggingMode(true)
                        .build();
                mFragment.saveTempData();
              } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_connection_toast), Toast.LENGTH_LONG).show();
              }
            } catch (Exception ignore) {
            }
          }
        });
      } else {
        if (params != null) {
          params.width = 0;
          ((HeaderViewHolder) abstactHolder).relativeLayout.setLayoutParams(params);
        }
      }
    } else {
      final ItemViewHolder holder = ((ItemViewHolder) abstactHolder);
      // Offset for the header. Example: adapter position 3 shows mList.get(2), the third
      // attachment.
      final UploadedImage currentAttachment = mList.get(position - 1);
      final File file = new File(currentAttachment.getLocalName());

      // An empty server name means the file is not uploaded yet; such an item shows the overlay
      // and starts an upload each time it is bound.
      if (currentAttachment.getServerName().isEmpty()) {

        Picasso.with(mActivity)
                .load(file)
                .fit()
                .into(holder.ivAttachment);

        holder.vOverlay.setVisibility(View.VISIBLE);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The request runs on an io thread and its callbacks on the main thread, where they may
        // touch the holder's views.
        final Disposable uploadSubsicribtion = CommonController.uploadAttachment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadResponse>() {
                  @Override
                  public void accept(UploadResponse uploadResponse) throws Exception {
                    // Success swaps the overlay for the delete button, keeps the server name on
                    // the attachment, and appends it to the stored uploaded_files list that
                    // isUploadFinish counts.
                    holder.vOverlay.setVisibility(View.GONE);
                    holder.vDelete.setVisibility(View.VISIBLE);
                    currentAttachment.setServerName(uploadResponse.getFileName());
                    mUploadedList.add(currentAttachment);
                    ArrayList<UploadedImage> uploadedFiles = ((ArrayList<UploadedImage>) DataCenter.getInstance().getTemp("uploaded_files", new ArrayList<UploadedImage>()));
                    currentAttachment.setServerName(uploadResponse.getFileName());
                    uploadedFiles.add(currentAttachment);
                    DataCenter.getInstance().saveTemp("uploaded_files", uploadedFiles);
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    try {
                      // A failed upload drops the attachment from the list; if that throws, a
                      // toast is shown instead.
                      remove(currentAttachment, holder.getAdapterPosition());
                    } catch (Exception ex) {
                      Toast.makeText(mActivity, mActivity.getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
                      Log.e("Execption", ex.getMessage());
                    }
                  }
                });
        // An item bound again before its upload ends keeps only this newest upload, the one that
        // updates the holder now showing it.
        Disposable previousUpload = mUploads.put(currentAttachment, uploadSubsicribtion);
        if (previousUpload != null) previousUpload.dispose();

        // Abort disposes this bind's upload, so neither callback runs, then removes the attachment
        // from the list.
        RxView.clicks(holder.vAbort).subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            try {
              uploadSubsicribtion.dispose();
              remove(currentAttachment, holder.getAdapterPosition());
            } catch (Exception ex) {
              Toast.makeText(mActivity, mActivity.getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
              Log.e("Execption", ex.getMessage());
            }
          }
        });
      } else {
        // An attachment that already has a server name shows as uploaded, with the delete button
        // and no overlay, and is not sent again.
        holder.vOverlay.setVisibility(View.GONE);
        holder.vDelete.setVisibility(View.VISIBLE);
        Picasso.with(mActivity)
                .load(file)
                .fit()
                .into(holder.ivAttachment);

      }

      // Delete removes the row by local name, then drops the attachment from the stored
      // uploaded_files list; ArrayList.remove matches by equals and changes nothing when no
      // element matches.
      RxView.clicks(holder.vDelete).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
          try {
            remove(currentAttachment, holder.getAdapterPosition());
            ArrayList<UploadedImage> uploadedFiles = ((ArrayList<UploadedImage>) DataCenter.getInstance().getTemp("uploaded_files", new ArrayList<UploadedImage>()));
            uploadedFiles.remove(currentAttachment);
            DataCenter.getInstance().saveTemp("uploaded_files", uploadedFiles);
          } catch (Exception ex) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
            Log.e("Execption", ex.getMessage());
          }
        }
      });

    }


  }

  public boolean isUploadFinish() {
    // Compares the stored upload count with the attachment count, which is the item count minus
    // the header. Example: three attachments with three stored uploads gives true; with two stored
    // it gives false.
    ArrayList<UploadedImage> uploadedFiles = ((ArrayList<UploadedImage>) DataCenter.getInstance().getTemp("uploaded_files", new ArrayList<UploadedImage>()));
    return (uploadedFiles.size() == getItemCount() - 1);
  }

  public void addAll(ArrayList<UploadedImage> attachments) {
    // Either every new attachment fits within six or none is added. With four present, adding two
    // makes six and both go in; adding three would make seven, so only the limit toast shows.
    if ((attachments.size() + mList.size()) <= 6) {
      for (int i = 0; mList.size() < 6 && i < attachments.size(); i++) {
        add(attachments.get(i));
      }
    } else {

      Toast.makeText(mActivity, mActivity.getResources().getString(R.string.upload_limit), Toast.LENGTH_SHORT).show();
    }
    // Rebinding the header lets it collapse once six is reached.
    notifyItemChanged(0);
  }

  public void add(UploadedImage attachment) {

    mList.add(attachment);
    // After the append the new element is at list index size - 1, which is adapter position size
    // because of the header. Example: with two present, the third lands at position 3.
    notifyItemInserted(mList.size());
  }

  /**
   * Matches by local file name and removes only the first match, animating its row (list index
   * plus one for the header); position is not used. No match changes nothing. The header is
   * refreshed so it can show again below six.
   */
  public void remove(UploadedImage attachment, int position) {
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).getLocalName().equals(attachment.getLocalName())) {
        mList.remove(i);
        notifyItemRemoved(i + 1);
        notifyItemChanged(0);
        break;
      }
    }


  }

  @Override
  public int getItemCount() {
    // One extra row for the header, so an empty list still shows the add row.
    return mList.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
  }

  class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rl)
    RelativeLayout relativeLayout;

    HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.v_overlay)
    View vOverlay;
    @BindView(R.id.v_abort)
    View vAbort;
    @BindView(R.id.iv_img)
    ImageView ivAttachment;
    @BindView(R.id.v_delete)
    View vDelete;
    @BindView(R.id.v_progress)
    View vProgress;

    ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
