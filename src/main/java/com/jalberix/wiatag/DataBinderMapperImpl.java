/*
 * Maps Android layout resource ids to data-binding objects for the 22 layouts listed here, and
 * maps view tag strings back to layout ids. getDataBinder first turns a layout id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that constant, checks the
 * view's tag against the expected string and builds the matching binding class. getLayoutId goes
 * the other way through InnerLayoutIdLookup, so the tag strings in both places must stay
 * identical. All lookup tables are filled once at class initialization and only read afterwards.
 */
package com.jalberix.wiatag;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.databinding.ActivityMainBindingImpl;
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogMapLayersBindingImpl;
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogStatusBindingImpl;
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogWidgetSettingBindingImpl;
import com.jalberix.wiatag.databinding.FragmentChangeModeBindingImpl;
import com.jalberix.wiatag.databinding.FragmentChatBindingImpl;
import com.jalberix.wiatag.databinding.FragmentCreateUnitBindingImpl;
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentLoginBindingImpl;
import com.jalberix.wiatag.databinding.FragmentMainBindingImpl;
import com.jalberix.wiatag.databinding.FragmentMapBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOauthBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOauthLocalBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOnboardingBindingImpl;
import com.jalberix.wiatag.databinding.FragmentQrReaderBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSendImageBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSendLogsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSettingsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSplashBindingImpl;
import com.jalberix.wiatag.databinding.FragmentUnitListBindingImpl;
import com.jalberix.wiatag.databinding.FragmentWidgetsListBindingImpl;
import com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the DataBinderMapper lookups for these layouts; it holds no instance state, so every
 * instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants run from 1 to 22 and leave 0 unused, because SparseIntArray.get returns 0 for
   * a missing key and getDataBinder treats anything not above 0 as an unknown layout. Adding a
   * layout needs four things: the next unused number, an entry in the static block, a switch case
   * and a tag in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOGMAPLAYERS = 2;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOGSTATUS = 3;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOGWIDGETSETTING = 4;

  private static final int LAYOUT_FRAGMENTCHANGEMODE = 5;

  private static final int LAYOUT_FRAGMENTCHAT = 6;

  private static final int LAYOUT_FRAGMENTCREATEUNIT = 7;

  private static final int LAYOUT_FRAGMENTCUSTOMMODESETTINGS = 8;

  private static final int LAYOUT_FRAGMENTLOGIN = 9;

  private static final int LAYOUT_FRAGMENTMAIN = 10;

  private static final int LAYOUT_FRAGMENTMAP = 11;

  private static final int LAYOUT_FRAGMENTOAUTH = 12;

  private static final int LAYOUT_FRAGMENTOAUTHLOCAL = 13;

  private static final int LAYOUT_FRAGMENTONBOARDING = 14;

  private static final int LAYOUT_FRAGMENTQRREADER = 15;

  private static final int LAYOUT_FRAGMENTSENDIMAGE = 16;

  private static final int LAYOUT_FRAGMENTSENDLOGS = 17;

  private static final int LAYOUT_FRAGMENTSETTINGS = 18;

  private static final int LAYOUT_FRAGMENTSPLASH = 19;

  private static final int LAYOUT_FRAGMENTUNITLIST = 20;

  private static final int LAYOUT_FRAGMENTWIDGETSLIST = 21;

  private static final int LAYOUT_FRAGMENTWIDGETSSETTINGS = 22;

  /**
   * Keyed by R.layout resource id, with the local constant as the value; it is sized for the 22
   * entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Runs once when the class is initialized, before any lookup can use the table; each put
    // replaces any earlier value under the same key, so a layout listed twice would keep only its
    // last constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_map_layers, LAYOUT_FRAGMENTBOTTOMSHEETDIALOGMAPLAYERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_status, LAYOUT_FRAGMENTBOTTOMSHEETDIALOGSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_widget_setting, LAYOUT_FRAGMENTBOTTOMSHEETDIALOGWIDGETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_change_mode, LAYOUT_FRAGMENTCHANGEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_create_unit, LAYOUT_FRAGMENTCREATEUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_custom_mode_settings, LAYOUT_FRAGMENTCUSTOMMODESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_oauth, LAYOUT_FRAGMENTOAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_oauth_local, LAYOUT_FRAGMENTOAUTHLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_qr_reader, LAYOUT_FRAGMENTQRREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_send_image, LAYOUT_FRAGMENTSENDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_send_logs, LAYOUT_FRAGMENTSENDLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_unit_list, LAYOUT_FRAGMENTUNITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_widgets_list, LAYOUT_FRAGMENTWIDGETSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_widgets_settings, LAYOUT_FRAGMENTWIDGETSSETTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, passing R.layout.fragment_chat yields 6 (LAYOUT_FRAGMENTCHAT). A resource id
    // not listed above yields 0, so the method goes straight to return null without touching the
    // view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these 22; a null tag aborts
      // with RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout path with the suffix _0, compared with
      // String.equals, so a tag of another type never matches. Any other tag throws
      // IllegalArgumentException naming the layout and the tag received. Trace: fragment_map gives
      // 11, the tag "layout/fragment_map_0" matches, and a FragmentMapBindingImpl is built on the
      // given component and view.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // This literal must equal the activity_main key in InnerLayoutIdLookup; otherwise
          // getLayoutId and this method disagree about the same view.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOGMAPLAYERS: {
          if ("layout/fragment_bottom_sheet_dialog_map_layers_0".equals(tag)) {
            return new FragmentBottomSheetDialogMapLayersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_map_layers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOGSTATUS: {
          if ("layout/fragment_bottom_sheet_dialog_status_0".equals(tag)) {
            return new FragmentBottomSheetDialogStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOGWIDGETSETTING: {
          if ("layout/fragment_bottom_sheet_dialog_widget_setting_0".equals(tag)) {
            return new FragmentBottomSheetDialogWidgetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_widget_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEMODE: {
          if ("layout/fragment_change_mode_0".equals(tag)) {
            return new FragmentChangeModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEUNIT: {
          if ("layout/fragment_create_unit_0".equals(tag)) {
            return new FragmentCreateUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMMODESETTINGS: {
          if ("layout/fragment_custom_mode_settings_0".equals(tag)) {
            return new FragmentCustomModeSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_mode_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAP: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new FragmentMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOAUTH: {
          if ("layout/fragment_oauth_0".equals(tag)) {
            return new FragmentOauthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oauth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOAUTHLOCAL: {
          if ("layout/fragment_oauth_local_0".equals(tag)) {
            return new FragmentOauthLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oauth_local is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDING: {
          if ("layout/fragment_onboarding_0".equals(tag)) {
            return new FragmentOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRREADER: {
          if ("layout/fragment_qr_reader_0".equals(tag)) {
            return new FragmentQrReaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDIMAGE: {
          if ("layout/fragment_send_image_0".equals(tag)) {
            return new FragmentSendImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDLOGS: {
          if ("layout/fragment_send_logs_0".equals(tag)) {
            return new FragmentSendLogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNITLIST: {
          if ("layout/fragment_unit_list_0".equals(tag)) {
            return new FragmentUnitListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIDGETSLIST: {
          if ("layout/fragment_widgets_list_0".equals(tag)) {
            return new FragmentWidgetsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_widgets_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIDGETSSETTINGS: {
          if ("layout/fragment_widgets_settings_0".equals(tag)) {
            return new FragmentWidgetsSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_widgets_settings is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since all 22 constants
    // have a case and every case either returns or throws; null tells the caller this mapper has
    // no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below: a null or empty array returns null before any lookup, so
    // it never throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for a known layout with a non-null tag, control falls through to
      // return null. The only other outcome for a known layout is the null-tag RuntimeException
      // above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly, the same result an unknown tag gets below.
    if (tag == null) {
      return 0;
    }
    // Reverse of getDataBinder: a full tag string such as "layout/fragment_login_0" maps to
    // R.layout.fragment_login. The null check before unboxing keeps an unknown tag from causing a
    // NullPointerException and turns it into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for ids it lacks, and this table holds only id 0 as "_all", so
    // any other localId returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh one-element list on each call, holding a new base adapters mapper, so callers
    // never share a list or mapper instance through this method.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class, it is initialized by the JVM only when sKeys is first read, so the
   * table is built on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string and filled on the first getLayoutId
   * call with a non-null tag. HashMap(22) rounds the table up to 32 buckets with a resize
   * threshold of 24 at the default 0.75 load factor, so the 22 entries fit without rehashing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Each key must match, character for character, the tag tested in the corresponding
      // getDataBinder case; a put with an existing key would replace its value.
      sKeys.put("layout/activity_main_0", com.jalberix.wiatag.R.layout.activity_main);
      sKeys.put("layout/fragment_bottom_sheet_dialog_map_layers_0", com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_map_layers);
      sKeys.put("layout/fragment_bottom_sheet_dialog_status_0", com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_status);
      sKeys.put("layout/fragment_bottom_sheet_dialog_widget_setting_0", com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_widget_setting);
      sKeys.put("layout/fragment_change_mode_0", com.jalberix.wiatag.R.layout.fragment_change_mode);
      sKeys.put("layout/fragment_chat_0", com.jalberix.wiatag.R.layout.fragment_chat);
      sKeys.put("layout/fragment_create_unit_0", com.jalberix.wiatag.R.layout.fragment_create_unit);
      sKeys.put("layout/fragment_custom_mode_settings_0", com.jalberix.wiatag.R.layout.fragment_custom_mode_settings);
      sKeys.put("layout/fragment_login_0", com.jalberix.wiatag.R.layout.fragment_login);
      sKeys.put("layout/fragment_main_0", com.jalberix.wiatag.R.layout.fragment_main);
      sKeys.put("layout/fragment_map_0", com.jalberix.wiatag.R.layout.fragment_map);
      sKeys.put("layout/fragment_oauth_0", com.jalberix.wiatag.R.layout.fragment_oauth);
      sKeys.put("layout/fragment_oauth_local_0", com.jalberix.wiatag.R.layout.fragment_oauth_local);
      sKeys.put("layout/fragment_onboarding_0", com.jalberix.wiatag.R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_qr_reader_0", com.jalberix.wiatag.R.layout.fragment_qr_reader);
      sKeys.put("layout/fragment_send_image_0", com.jalberix.wiatag.R.layout.fragment_send_image);
      sKeys.put("layout/fragment_send_logs_0", com.jalberix.wiatag.R.layout.fragment_send_logs);
      sKeys.put("layout/fragment_settings_0", com.jalberix.wiatag.R.layout.fragment_settings);
      sKeys.put("layout/fragment_splash_0", com.jalberix.wiatag.R.layout.fragment_splash);
      sKeys.put("layout/fragment_unit_list_0", com.jalberix.wiatag.R.layout.fragment_unit_list);
      sKeys.put("layout/fragment_widgets_list_0", com.jalberix.wiatag.R.layout.fragment_widgets_list);
      sKeys.put("layout/fragment_widgets_settings_0", com.jalberix.wiatag.R.layout.fragment_widgets_settings);
    }
  }
}
