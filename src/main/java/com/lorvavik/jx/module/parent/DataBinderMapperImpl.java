/*
 * Maps layout resource ids to binding classes for this module's data-binding layouts.
 * getDataBinder turns a resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the root view's tag equals the expected "layout/<name>_0" string, and builds the
 * matching BindingImpl. getLayoutId does the reverse, from tag to resource id. convertBrIdToString
 * maps binding variable ids to names, and collectDependencies adds the base adapters mapper. The
 * constants, both lookup tables and the switch must all list the same fourteen layouts, or a
 * layout will bind in one direction but not the other.
 */
package com.lorvavik.jx.module.parent;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.databinding.HdAiServiceFragmentBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ItemMachinePageBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ItemServiceBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ServiceActivityHardwareServiceBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ServiceActivitySoftwareServiceBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ServiceLayoutMessageIconBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewBinderMachinesBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewBinderMachinesTitleBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewBinderStudentMachineInfoBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewBinderStudentMachineNameBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewHolderMachineTitleBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewHolderPartItemBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewholderAiServiceMemberZoneBindingImpl;
import com.lorvavik.jx.module.parent.databinding.ViewholderAiServiceSoftWareServiceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not one of this module's.
   */
  private static final int LAYOUT_HDAISERVICEFRAGMENT = 1;

  private static final int LAYOUT_ITEMMACHINEPAGE = 2;

  private static final int LAYOUT_ITEMSERVICE = 3;

  private static final int LAYOUT_SERVICEACTIVITYHARDWARESERVICE = 4;

  private static final int LAYOUT_SERVICEACTIVITYSOFTWARESERVICE = 5;

  private static final int LAYOUT_SERVICELAYOUTMESSAGEICON = 6;

  private static final int LAYOUT_VIEWBINDERMACHINES = 7;

  private static final int LAYOUT_VIEWBINDERMACHINESTITLE = 8;

  private static final int LAYOUT_VIEWBINDERSTUDENTMACHINEINFO = 9;

  private static final int LAYOUT_VIEWBINDERSTUDENTMACHINENAME = 10;

  private static final int LAYOUT_VIEWHOLDERMACHINETITLE = 11;

  private static final int LAYOUT_VIEWHOLDERPARTITEM = 12;

  private static final int LAYOUT_VIEWHOLDERAISERVICEMEMBERZONE = 13;

  private static final int LAYOUT_VIEWHOLDERAISERVICESOFTWARESERVICE = 14;

  /**
   * Sized for exactly the fourteen layouts registered below. A new layout needs an entry here, a
   * case in the switch and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_ai_service_fragment, LAYOUT_HDAISERVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_machine_page, LAYOUT_ITEMMACHINEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service, LAYOUT_ITEMSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.service_activity_hardware_service, LAYOUT_SERVICEACTIVITYHARDWARESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.service_activity_software_service, LAYOUT_SERVICEACTIVITYSOFTWARESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.service_layout_message_icon, LAYOUT_SERVICELAYOUTMESSAGEICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_binder_machines, LAYOUT_VIEWBINDERMACHINES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_binder_machines_title, LAYOUT_VIEWBINDERMACHINESTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_binder_student_machine_info, LAYOUT_VIEWBINDERSTUDENTMACHINEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_binder_student_machine_name, LAYOUT_VIEWBINDERSTUDENTMACHINENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_machine_title, LAYOUT_VIEWHOLDERMACHINETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_part_item, LAYOUT_VIEWHOLDERPARTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_ai_service_member_zone, LAYOUT_VIEWHOLDERAISERVICEMEMBERZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_ai_service_soft_ware_service, LAYOUT_VIEWHOLDERAISERVICESOFTWARESERVICE);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component,
      android.view.View view, int layoutId) {
    // For example, R.layout.item_service yields 3, which selects the LAYOUT_ITEMSERVICE case. An
    // id from another module yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag identifies which layout the view was inflated from. A missing tag throws instead
      // of returning null, because the resource id has already been recognised as one of this
      // module's layouts.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HDAISERVICEFRAGMENT: {
          // The tag must match this string exactly. Any other tag throws IllegalArgumentException,
          // and the message includes the tag received.
          if ("layout/hd_ai_service_fragment_0".equals(tag)) {
            return new HdAiServiceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hd_ai_service_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMACHINEPAGE: {
          if ("layout/item_machine_page_0".equals(tag)) {
            return new ItemMachinePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_machine_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICE: {
          if ("layout/item_service_0".equals(tag)) {
            return new ItemServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICEACTIVITYHARDWARESERVICE: {
          if ("layout/service_activity_hardware_service_0".equals(tag)) {
            return new ServiceActivityHardwareServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_activity_hardware_service is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICEACTIVITYSOFTWARESERVICE: {
          if ("layout/service_activity_software_service_0".equals(tag)) {
            return new ServiceActivitySoftwareServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_activity_software_service is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICELAYOUTMESSAGEICON: {
          if ("layout/service_layout_message_icon_0".equals(tag)) {
            return new ServiceLayoutMessageIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_layout_message_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBINDERMACHINES: {
          if ("layout/view_binder_machines_0".equals(tag)) {
            return new ViewBinderMachinesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_binder_machines is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBINDERMACHINESTITLE: {
          if ("layout/view_binder_machines_title_0".equals(tag)) {
            return new ViewBinderMachinesTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_binder_machines_title is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBINDERSTUDENTMACHINEINFO: {
          if ("layout/view_binder_student_machine_info_0".equals(tag)) {
            return new ViewBinderStudentMachineInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_binder_student_machine_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBINDERSTUDENTMACHINENAME: {
          if ("layout/view_binder_student_machine_name_0".equals(tag)) {
            return new ViewBinderStudentMachineNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_binder_student_machine_name is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERMACHINETITLE: {
          if ("layout/view_holder_machine_title_0".equals(tag)) {
            return new ViewHolderMachineTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_machine_title is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERPARTITEM: {
          if ("layout/view_holder_part_item_0".equals(tag)) {
            return new ViewHolderPartItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_part_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERAISERVICEMEMBERZONE: {
          if ("layout/viewholder_ai_service_member_zone_0".equals(tag)) {
            return new ViewholderAiServiceMemberZoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_ai_service_member_zone is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERAISERVICESOFTWARESERVICE: {
          if ("layout/viewholder_ai_service_soft_ware_service_0".equals(tag)) {
            return new ViewholderAiServiceSoftWareServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_ai_service_soft_ware_service is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component,
      android.view.View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. No layout here has a multi-view case, so this method
    // always returns null unless the tag is missing, in which case it throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_service_0" gives R.layout.item_service. An unknown tag gets null
    // from the HashMap, which is turned into 0 so the Integer is never unboxed from null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 gives "_all" and 1 gives "vm". Any other id returns null, since SparseArray.get returns
    // null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Layouts and variables that this mapper does not know can be resolved by the base adapters
    // mapper in the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class, so the Java class-loading rules fill the table on first access to
   * sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings tested in getDataBinder, and values are the resource ids from
     * R.layout. The two must stay in step.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/hd_ai_service_fragment_0", R.layout.hd_ai_service_fragment);
      sKeys.put("layout/item_machine_page_0", R.layout.item_machine_page);
      sKeys.put("layout/item_service_0", R.layout.item_service);
      sKeys.put("layout/service_activity_hardware_service_0", R.layout.service_activity_hardware_service);
      sKeys.put("layout/service_activity_software_service_0", R.layout.service_activity_software_service);
      sKeys.put("layout/service_layout_message_icon_0", R.layout.service_layout_message_icon);
      sKeys.put("layout/view_binder_machines_0", R.layout.view_binder_machines);
      sKeys.put("layout/view_binder_machines_title_0", R.layout.view_binder_machines_title);
      sKeys.put("layout/view_binder_student_machine_info_0", R.layout.view_binder_student_machine_info);
      sKeys.put("layout/view_binder_student_machine_name_0", R.layout.view_binder_student_machine_name);
      sKeys.put("layout/view_holder_machine_title_0", R.layout.view_holder_machine_title);
      sKeys.put("layout/view_holder_part_item_0", R.layout.view_holder_part_item);
      sKeys.put("layout/viewholder_ai_service_member_zone_0", R.layout.viewholder_ai_service_member_zone);
      sKeys.put("layout/viewholder_ai_service_soft_ware_service_0", R.layout.viewholder_ai_service_soft_ware_service);
    }
  }
}
