/*
 * Subclass of MyActivity that fills the annotated view fields, attaches the click listeners and
 * then calls initViews. In onCreate it makes its own notifier current, registers itself as a
 * listener, runs the parent onCreate and then restores the previous notifier. Each setContentView
 * overload notifies that notifier after the content is set, which calls onViewChanged.
 * onViewChanged looks up each view by id, wires taps to onFavoriteContainerClick, onLoginClick or
 * myClick, and calls initViews last, so any later setContentView call repeats the whole binding.
 */
package com.pelsator.www;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyActivity_ extends MyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; a listener registered while it is the current notifier is attached
     * to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. Swapping it around the
        // parent onCreate makes the registration in init_ land on this instance, and restoring it
        // afterwards leaves other instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because the parent's onCreate sets the layout, and the
        // notification fires then; a listener registered later would miss it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification comes after super so the new views are already findable.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a view of another type fails with
        // ClassCastException at the assignment.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the current layout leaves its field null, which the listener checks
        // below allow for.
        lotteryContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.lottery));
        groupScoremallContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.group_scoremall_container));
        paidOrderCount = ((TextView) hasViews.internalFindViewById(R.id.paid_order_count));
        groupCartContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.group_cart_container));
        couponProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.coupon_progress));
        lotteryCount = ((TextView) hasViews.internalFindViewById(R.id.lottery_count));
        groupOrderContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.group_order_container));
        favoriteContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.favorite_container));
        qrScanningContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.qr_scanning));
        wapScanningContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.wap_scanning));
        balance = ((TextView) hasViews.internalFindViewById(R.id.balance));
        couponCountContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.coupon_count_container));
        loginButton = ((Button) hasViews.internalFindViewById(R.id.login));
        loggedInContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.logined_container));
        favoriteProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.favorite_progress));
        sellerReceipt = ((View) hasViews.internalFindViewById(R.id.seller_receipt));
        notLoggedInContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.has_not_login_container));
        sellerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.group_my_seller));
        favoriteCount = ((TextView) hasViews.internalFindViewById(R.id.favorite_count));
        groupSignContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.group_sign_container));
        couponContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.coupon));
        usernameView = ((TextView) hasViews.internalFindViewById(R.id.username));
        couponCount = ((TextView) hasViews.internalFindViewById(R.id.coupon_count));
        // A listener is attached only when the view exists, so a layout without the view simply
        // has no handler for it.
        if (favoriteContainer!= null) {
            favoriteContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFavoriteContainerClick();
                }

            }
            );
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLoginClick();
                }

            }
            );
        }
        if (couponContainer!= null) {
            couponContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (groupOrderContainer!= null) {
            groupOrderContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (wapScanningContainer!= null) {
            wapScanningContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (lotteryContainer!= null) {
            lotteryContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (groupSignContainer!= null) {
            groupSignContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (groupScoremallContainer!= null) {
            groupScoremallContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        // These two views have no field, so they are looked up locally only to attach their
        // listeners.
        View yungouView = hasViews.internalFindViewById(R.id.yungou_container);
        if (yungouView != null) {
            yungouView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (loggedInContainer!= null) {
            loggedInContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (qrScanningContainer!= null) {
            qrScanningContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (sellerReceipt!= null) {
            sellerReceipt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        View shakeView = hasViews.internalFindViewById(R.id.group_shank_container);
        if (shakeView != null) {
            shakeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        if (groupCartContainer!= null) {
            groupCartContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myClick(view);
                }

            }
            );
        }
        // Called after all fields and listeners are set, so initViews can rely on them.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                // Only on SDK levels below 5 is the first back press, with a repeat count of 0,
                // turned into onBackPressed; on later levels the key goes straight to
                // MyActivity.onKeyDown, which exits the app on back.
                if (android.os.Build.VERSION.SDK_INT < 5) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {
                            onBackPressed();
                        }
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
