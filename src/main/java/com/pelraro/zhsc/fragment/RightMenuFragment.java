/*
 * Builds the right-hand sliding-menu panel and turns taps on its entries into navigation.
 * onCreateView inflates the menu layout and makes the fragment the click listener of every entry.
 * onClick toggles the host's sliding menu, waits 500 ms, and then does one of two things: it
 * starts a fixed activity chosen by the entry id, or, for the remaining text entries, it resolves
 * the label to a news or classifieds category. The host activity must be a
 * SlidingFragmentActivity, or the cast in onClick fails.
 */
package com.pelraro.zhsc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.HomeActivity;
import com.pelraro.zhsc.activity.MealActivity;
import com.pelraro.zhsc.activity.TiaozaoActivity2;
import com.pelraro.zhsc.activity.TiaozaoErShou;
import com.pelraro.zhsc.activity.TiaozaoHezuo;
import com.pelraro.zhsc.activity.TiaozaoJob;
import com.pelraro.zhsc.activity.TiaozaoLocal;
import com.pelraro.zhsc.activity.TiaozaoRent;
import com.pelraro.zhsc.activity.TiaozaoSale;
import com.pelraro.zhsc.activity.TravelActivity;
import com.pelraro.zhsc.activity.ZixunActivity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.pelraro.zhsc.dict.EnumZixunType;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class RightMenuFragment extends Fragment implements View.OnClickListener {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View rightView = inflater.inflate(R.layout.right_menu, container, false);

    // Each id registered here is handled either by a case in onClick or by its default branch; the
    // nav_zixun_* sub-entries and nav_tiaozao_home have no case of their own and depend on their
    // visible text.
    rightView.findViewById(R.id.nav_home).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_zixun).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_bendi).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_huodong).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_nvren).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_qinzi).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_shehui).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_shenghuo).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_tiyu).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_yule).setOnClickListener(this);
    rightView.findViewById(R.id.nav_zixun_tupian).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_home).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_fwzp).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_fwmm).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_qzzp).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_shfw).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_hzzr).setOnClickListener(this);
    rightView.findViewById(R.id.nav_tiaozao_eswp).setOnClickListener(this);
    rightView.findViewById(R.id.nav_travel_home).setOnClickListener(this);
    rightView.findViewById(R.id.nav_meals_home).setOnClickListener(this);

    return rightView;
  }

  /**
   * Menu state changes first, then after the pause a single switch on the tapped view's id picks
   * the destination.
   */
  @Override
  public void onClick(View v) {
    ((SlidingFragmentActivity) getActivity()).toggle();
    // Blocks the current thread for 500 ms between the toggle and navigation; an interrupt only
    // prints its trace, and navigation still goes ahead.
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    switch (v.getId()) {
      case R.id.nav_home:
        HomeActivity.actionStart(getActivity());
        break;
      // Opens the news HOME category through showZixun, so an existing ZixunActivity host is
      // reused rather than stacked.
      case R.id.nav_zixun:
        showZixun(EnumZixunType.HOME);
        break;
      // Each classifieds entry below starts its own activity with a plain intent carrying no
      // extras.
      case R.id.nav_tiaozao_fwzp:
        Intent pfwzp;
        pfwzp = new Intent(getActivity(), TiaozaoRent.class);
        startActivity(pfwzp);
        break;
      case R.id.nav_tiaozao_fwmm:
        Intent pfwmm;
        pfwmm = new Intent(getActivity(), TiaozaoSale.class);
        startActivity(pfwmm);
        break;
      case R.id.nav_tiaozao_qzzp:
        Intent pqzzp;
        pqzzp = new Intent(getActivity(), TiaozaoJob.class);
        startActivity(pqzzp);
        break;
      case R.id.nav_tiaozao_shfw:
        Intent pshfw;
        pshfw = new Intent(getActivity(), TiaozaoLocal.class);
        startActivity(pshfw);
        break;
      case R.id.nav_tiaozao_hzzr:
        Intent pactivity;
        pactivity = new Intent(getActivity(), TiaozaoHezuo.class);
        startActivity(pactivity);
        break;
      case R.id.nav_tiaozao_eswp:
        Intent peswp;
        peswp = new Intent(getActivity(), TiaozaoErShou.class);
        startActivity(peswp);
        break;
      case R.id.nav_travel_home:
        Intent ptravel;
        ptravel = new Intent(getActivity(), TravelActivity.class);
        startActivity(ptravel);
        break;
      case R.id.nav_meals_home:
        Intent pmeal;
        pmeal = new Intent(getActivity(), MealActivity.class);
        startActivity(pmeal);
        break;
      // Reached by the news sub-entries and nav_tiaozao_home. The label text is tried first as a
      // news type and then as a classifieds type; a label matching neither, or a view that is not
      // a TextView, does nothing.
      default:
        if (v instanceof TextView) {
          EnumZixunType type = EnumZixunType.getEnumTypeByCnName(((TextView) v).getText().toString());
          if (null != type) {
            showZixun(type);
          } else {
            EnumTiaozaoType tiao = EnumTiaozaoType.getEnumTypeByCnName(((TextView) v).getText().toString());
            if (null != tiao)
              showTiaozao(tiao);
          }
        }
    }
  }

  /**
   * When the host is already a ZixunActivity, its category is switched in place instead of
   * starting a second instance; otherwise a new ZixunActivity is started with the type.
   */
  private void showZixun(EnumZixunType type) {
    Activity activity = getActivity();
    if (activity instanceof ZixunActivity) {
      ((ZixunActivity) activity).showZixunType(type);
    } else {
      ZixunActivity.actionStart(getActivity(), type);
    }
  }

  /**
   * Always starts TiaozaoActivity2 for the type, with no check of what the host already shows.
   */
  private void showTiaozao(EnumTiaozaoType type) {
    Activity activity = getActivity();

    TiaozaoActivity2.actionStart(getActivity(), type);
  }


}
