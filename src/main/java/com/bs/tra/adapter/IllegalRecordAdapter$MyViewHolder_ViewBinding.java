/*
 * Fills the six view fields of an IllegalRecordAdapter row holder from the given row view and
 * clears them again on unbind. Each lookup goes through findRequiredViewAsType, so the row layout
 * must contain every id with the matching view type, and the quoted field name is the text used
 * when a lookup fails. Unbind may run only once, since it nulls target and throws on a second
 * call.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class IllegalRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
   public IllegalRecordAdapter.MyViewHolder target;

   @UiThread
   public IllegalRecordAdapter$MyViewHolder_ViewBinding(IllegalRecordAdapter.MyViewHolder target, View source) {
      this.target = target;
      target.tvIllegalBill = Utils.findRequiredViewAsType(source, 2131297037, "field 'tvIllegalBill'", TextView.class);
      target.tvIllegalType = Utils.findRequiredViewAsType(source, 2131297053, "field 'tvIllegalType'", TextView.class);
      target.tvIllegalTime = Utils.findRequiredViewAsType(source, 2131297052, "field 'tvIllegalTime'", TextView.class);
      target.tvIllegalAddress = Utils.findRequiredViewAsType(source, 2131297035, "field 'tvIllegalAddress'", TextView.class);
      target.tvIllegalDetail = Utils.findRequiredViewAsType(source, 2131297046, "field 'tvIllegalDetail'", TextView.class);
      // lyIllegalRecordItem is the only LinearLayout here; the adapter hangs its row click
      // listener on it.
      target.lyIllegalRecordItem = Utils.findRequiredViewAsType(source, 2131296707, "field 'lyIllegalRecordItem'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      IllegalRecordAdapter.MyViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.tvIllegalBill = null;
         target.tvIllegalType = null;
         target.tvIllegalTime = null;
         target.tvIllegalAddress = null;
         target.tvIllegalDetail = null;
         target.lyIllegalRecordItem = null;
      }
   }
}
