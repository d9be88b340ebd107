/*
 * Drives a RecyclerView of ongoing goals; each row shows an icon, a title, a statement, a date
 * range and a three-digit count of sign-in days. A tap on a row signs in for today through
 * doSignIn, which saves a SignInBean, updates the bean's counters and posts the bean on EventBus.
 * Rows already signed today are tinted with the goal colour and show a mask image. A popup menu on
 * each row either opens the edit screen or, after a confirm dialog, deletes the goal and posts a
 * DELETE_TARGET TargetMessage. The adapter holds the caller's list itself, so the public add,
 * update and delete methods change that list and then notify the view.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.SignInBean;
import com.privitor.dotbrowser.bean.TargetBean;
import com.privitor.dotbrowser.dialog.CommonWithIconDialog;
import com.privitor.dotbrowser.listener.ICommonListener;
import com.privitor.dotbrowser.message.TargetMessage;
import com.privitor.dotbrowser.ui.activity.TargetCreateActivity;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;

import java.lang.reflect.Method;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class TargetOnGoingAdapter extends RecyclerView.Adapter<TargetOnGoingAdapter.ViewHolder> {

    /**
     * Used for resources, Glide, toasts, the popup menu and starting the edit activity.
     */
    private Context context;
    private List<TargetBean> targetBeans;
    /**
     * Receives the congratulation text after a sign-in when the goal has prompting turned on.
     */
    private ICommonListener commonListener;
    /**
     * Needed to show the CommonWithIconDialog that confirms a delete.
     */
    private FragmentManager fragmentManager;

    private static String TAG = TargetOnGoingAdapter.class.getName();

    /**
     * Replaces the first entry whose id equals the given bean's id and refreshes only that row; if
     * no id matches, nothing changes. Unlike isSameTargetBean, this check also matches ids of zero
     * or below.
     */
    public void updateTargetBean(TargetBean targetBean) {
        for (int i = 0; i < targetBeans.size(); i++) {
            if (targetBean.getId() == targetBeans.get(i).getId()) {
                targetBeans.set(i, targetBean);
                notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Inserting at size() appends to the end; the whole list is then rebound, not just the new
     * row.
     */
    public void addTargeBean(TargetBean targetBean) {
        targetBeans.add(targetBeans.size(), targetBean);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first match as judged by isSameTargetBean, so a bean whose id is zero or
     * negative is never found and the list is left unchanged.
     */
    public void deleteTargetBean(TargetBean targetBean) {

        for (int i = 0; i < targetBeans.size(); i++) {
            if (isSameTargetBean(targetBean, targetBeans.get(i))) {
                targetBeans.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Two beans count as the same only when the source has a positive id and both ids are equal;
     * for example ids 5 and 5 match, while 0 and 0 do not.
     */
    public boolean isSameTargetBean(TargetBean source, TargetBean target) {
        return source.getId() > 0 && source.getId() == target.getId();
    }

    public TargetOnGoingAdapter(Context context, List<TargetBean> targetBeans, ICommonListener commonListener, FragmentManager fragmentManager) {
        this.context = context;
        this.targetBeans = targetBeans;
        this.commonListener = commonListener;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Swaps the backing list without notifying, so the caller must refresh the adapter afterwards
     * for the rows to change.
     */
    public void setTargetBeans(List<TargetBean> targetBeans) {
        this.targetBeans = targetBeans;
    }

    /**
     * Returns the same list object the adapter renders; changes made through it bypass the
     * adapter's notifications.
     */
    public List<TargetBean> getTargetBeans() {
        return targetBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_target_ongoing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mainLinearLayout.setVisibility(View.VISIBLE);
        final TargetBean targetBean = targetBeans.get(position);
        Log.e("thl", targetBean.toString());
        setTargetIcon(holder, targetBean);
        holder.titleTextView.setHorizontallyScrolling(true);
        holder.titleTextView.setText(targetBean.getTitle());
        holder.statementTextView.setHorizontallyScrolling(true);
        // An empty or null statement shows placeholder text instead.
        if (TextUtils.isEmpty(targetBean.getStatement())) {
            holder.statementTextView.setText("暂无内容");
        } else {
            holder.statementTextView.setText(targetBean.getStatement());
        }

        holder.periodTextView.setText(targetBean.getStartDate() + "至" + targetBean.getEndDate());
        updateKeepDays(holder, targetBean);

        // The cast requires the row background to be a GradientDrawable. The same drawable object
        // is captured by the click listener, so doSignIn can tint it in place.
        final GradientDrawable drawable = (GradientDrawable) holder.mainLinearLayout.getBackground();
        // When the goal is signed today, the row is tinted with the goal colour and the mask is
        // shown. Otherwise the tint is 0x00ffffff & 0xF5F5F5 = 0x00F5F5F5, whose alpha is zero, so
        // SRC_OVER draws nothing over the background and a recycled row loses any earlier tint.
        if (isSigned(targetBean)) {
            drawable.setColorFilter(targetBean.getColor(), PorterDuff.Mode.SRC_OVER);
            holder.maskImageView.setVisibility(View.VISIBLE);
        } else {
            drawable.setColorFilter(0x00ffffff & 0xF5F5F5, PorterDuff.Mode.SRC_OVER);
            holder.maskImageView.setVisibility(View.GONE);
        }
        holder.mainLinearLayout.setBackground(drawable);

        // The guards run in order. If the goal is already signed today, the tap silently does
        // nothing. If the start date is still ahead, a toast is shown. If the tap falls outside
        // the goal's daily start/end time window, a toast names that window. Only after all three
        // checks pass is the sign-in done.
        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果今日已打卡，则返回不处理
                if (isSigned(targetBean)) {
                    return;
                }

                if (isNotInSignPlan(targetBean)) {
                    MyUtils.showToast(context, "目标计划还未启动！");
                    return;
                }

                if (!DateUtils.isInSignTime(targetBean.getStartTime(), targetBean.getEndTime())) {
                    MyUtils.showToast(context, "超出打卡时间范围，你设定的打卡时间段是" + targetBean.getStartTime() + "-" + targetBean.getEndTime());
                    return;
                }

                // Checked at the tap, so a list left open past midnight uses the new day.
                doSignIn(drawable, targetBean, holder, isSignedYesterday(targetBean));
            }
        });

        // The menu is built fresh on each tap, so its listener holds this bind's bean.
        holder.popMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popup = new PopupMenu(context, holder.popMenuImageView);
                popup.getMenuInflater().inflate(R.menu.menu_item, popup.getMenu());
                // Popup menus hide item icons by default, so they are switched on through
                // reflection.
                setIconEnable(popup.getMenu(), true);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Remove asks for confirmation first. Only the dialog's cancel button,
                        // labelled to give up, deletes the goal; the confirm button just closes
                        // the dialog.
                        if (item.getItemId() == R.id.item_target_remove) {
                            CommonWithIconDialog.newInstance(R.mipmap.tk_img_two, "真的不想坚持了吗？").setOutCancel(true).setCancel("放弃", new OnDialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The current position: rows above may have gone since this bind.
                                    deleteTargetBean(holder.getAdapterPosition());
                                }
                            }).setConfirm("坚持一下", null).show(fragmentManager);
                            return true;
                        } else if (item.getItemId() == R.id.item_target_edit) {
                            Intent intent = new Intent(context, TargetCreateActivity.class);
                            intent.putExtra("target_edit", targetBean);
                            context.startActivity(intent);
                            return true;
                        }

                        // Returning false leaves any other menu items unhandled here.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Icon sources are tried in order: a mipmap named by getIcon(), else the path or URL in
     * getIconPath(), else the default mipmap start_img_eight. All three are cropped with an 18dp
     * radius on every corner. getIdentifier returns 0 when the name is not found.
     */
    private void setTargetIcon(ViewHolder holder, TargetBean targetBean) {
        if (!TextUtils.isEmpty(targetBean.getIcon())) {
            final int resId = context.getResources().getIdentifier(targetBean.getIcon(), "mipmap",
                    context.getPackageName());
            Glide.with(context).load(resId).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(GraphicUtils.dp2px(18), 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.imageView);
        } else {
            if (!TextUtils.isEmpty(targetBean.getIconPath())) {
                Glide.with(context).load(targetBean.getIconPath()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(GraphicUtils.dp2px(18), 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.imageView);
            } else {
                final int resId = context.getResources().getIdentifier("start_img_eight", "mipmap",
                        context.getPackageName());
                Glide.with(context).load(resId).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(GraphicUtils.dp2px(18), 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.imageView);
            }
        }
    }

    /**
     * Deletes by current position. A position at or past the end only refreshes the list, which
     * covers a row that vanished before the dialog was answered.
     */
    public void deleteTargetBean(int position) {
        if (position >= targetBeans.size()) {
            notifyDataSetChanged();
            return;
        }

        final TargetBean targetBean = targetBeans.get(position);
        // Calls delete() on the bean before it leaves the in-memory list.
        targetBean.delete();
        // Built before remove() because it reads the bean by position; it is posted as
        // DELETE_TARGET only after the list is refreshed.
        final TargetMessage message = new TargetMessage(TargetMessage.DELETE_TARGET, targetBeans.get(position));
        targetBeans.remove(position);
        // A full refresh rather than notifyItemRemoved, so the positions captured by other rows'
        // listeners are rebound.
        notifyDataSetChanged();
        //通知已删除
        EventBus.getDefault().post(message);

    }

    /**
     * Calls MenuBuilder.setOptionalIconsVisible through reflection, which relies on the popup's
     * Menu being that internal class. Any failure, such as the class or method being absent, is
     * caught and printed, and the menu then shows without icons.
     */
    private void setIconEnable(Menu menu, boolean enabled) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征) 
            m.invoke(menu, enabled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the count into decimal digits for three separate views; for 237 this gives units 7,
     * tens 3 and hundreds 2. Only the last three digits show, so 1234 displays as 2, 3, 4.
     */
    private void updateKeepDays(ViewHolder holder, TargetBean targetBean) {
        final int keepDays = targetBean.getKeepDays();
        holder.unitsTextView.setText(keepDays / 1 % 10 + "");
        holder.tensTextView.setText(keepDays / 10 % 10 + "");
        holder.hundredTextView.setText(keepDays / 100 % 10 + "");
    }

    /**
     * 是否未到计划内
     *
     * @param targetBean
     * @return
     */
    public boolean isNotInSignPlan(TargetBean targetBean) {
        // True when DateUtils.compareDates returns a negative value for (today, startDate).
        return DateUtils.compareDates(DateUtils.getTodayStr(), targetBean.getStartDate()) < 0;
    }

    /**
     * 坚持打卡
     *
     * @param drawable
     * @param targetBean
     * @param holder
     * @param isSignedYesterday
     */
    public void doSignIn(GradientDrawable drawable, TargetBean targetBean, ViewHolder holder, boolean isSignedYesterday) {
        // Tints the row at once. The mask image is not changed here; it appears when the row is
        // next bound, because isSigned will then be true.
        drawable.setColorFilter(targetBean.getColor(), PorterDuff.Mode.SRC_OVER);
        holder.mainLinearLayout.setBackground(drawable);

        //设置今日起已打卡
        SignInBean signInBean = new SignInBean();
        // One SignInBean is saved per sign-in, stamped with today's date and linked by the goal
        // id.
        signInBean.setSignDate(DateUtils.getTodayStr());
        signInBean.setTargetBean_id(targetBean.getId());
        signInBean.save();

        // keepDays counts all sign-ins, while duration is the current streak. With duration 4 and
        // a sign-in yesterday it becomes 5; after a missed day it restarts at 1.
        targetBean.setKeepDays(targetBean.getKeepDays() + 1);
        //计算坚持天数
        if (isSignedYesterday) {
            targetBean.setDuration(targetBean.getDuration() + 1);
        } else {
            targetBean.setDuration(1);
        }
        // Adding to the in-memory list makes isSigned return true for this bean without reloading
        // it, which blocks a second tap today.
        targetBean.getSingInList().add(signInBean);
        targetBean.save();
        updateKeepDays(holder, targetBean);

        //发送通知
        if (targetBean.isPrompt()) {
            if (DateUtils.isToday(targetBean.getEndDate())) {
                commonListener.update("恭喜完成自己的小目标!\r\n领取今日成就卡片");
            } else {
                commonListener.update("叮~打卡成功!\r\n领取今日成就卡片");
            }
        }

        //通知打卡完成
        EventBus.getDefault().post(targetBean);
    }

    /**
     * 是否已经打卡
     *
     * @param targetBean
     * @return
     */
    public boolean isSigned(TargetBean targetBean) {
        // Linear scan for any sign-in dated today; an empty list gives false.
        for (int i = 0; i < targetBean.getSingInList().size(); i++) {
            if (DateUtils.isToday(targetBean.getSingInList().get(i).getSignDate())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 昨日是否已经打卡
     *
     * @param targetBean
     * @return
     */
    public boolean isSignedYesterday(TargetBean targetBean) {
        // The same scan against yesterday's date. doSignIn uses it to decide whether to extend the
        // streak or restart it.
        for (int i = 0; i < targetBean.getSingInList().size(); i++) {
            if (DateUtils.isYestoday(targetBean.getSingInList().get(i).getSignDate())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        // Sized by the live list, so it follows every change to it.
        return targetBeans.size();
    }

    /**
     * Looks up the row's child views once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLinearLayout;
        public TextView titleTextView;
        public TextView statementTextView;
        public TextView periodTextView;
        public TextView unitsTextView, tensTextView, hundredTextView;
        public ImageView imageView;
        public ImageView popMenuImageView;
        public ImageView maskImageView;

        private ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mainLinearLayout = itemView.findViewById(R.id.ll_target_ongoing);
            imageView = itemView.findViewById(R.id.imageView_target);
            titleTextView = itemView.findViewById(R.id.tv_title);
            periodTextView = itemView.findViewById(R.id.tv_sign_period);
            statementTextView = itemView.findViewById(R.id.tv_sign_statement);
            unitsTextView = itemView.findViewById(R.id.tv_units);
            tensTextView = itemView.findViewById(R.id.tv_tens);
            hundredTextView = itemView.findViewById(R.id.tv_hundred);
            popMenuImageView = itemView.findViewById(R.id.iv_target_item_menu);
            maskImageView = itemView.findViewById(R.id.iv_bg2);
        }
    }
}
