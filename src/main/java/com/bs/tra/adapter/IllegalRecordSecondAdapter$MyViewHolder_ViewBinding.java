/*
 * Fills the nine view fields of an IllegalRecordSecondAdapter row holder from the given row view
 * and clears them again on unbind. It binds the same six fields as the first adapter's row
 * binding, plus a check box and two status texts. Every lookup is required and typed, so the row
 * layout must hold each id with the listed view type. Unbind works once: it nulls target first,
 * and a later call throws.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.view.AnimCheckBox;

public class IllegalRecordSecondAdapter$MyViewHolder_ViewBinding implements Unbinder {
   public IllegalRecordSecondAdapter.MyViewHolder target;

   @UiThread
   public IllegalRecordSecondAdapter$MyViewHolder_ViewBinding(IllegalRecordSecondAdapter.MyViewHolder target, View source) {
      this.target = target;
      target.tvIllegalBill = Utils.findRequiredViewAsType(source, 2131297037, "field 'tvIllegalBill'", TextView.class);
      target.tvIllegalType = Utils.findRequiredViewAsType(source, 2131297053, "field 'tvIllegalType'", TextView.class);
      target.tvIllegalTime = Utils.findRequiredViewAsType(source, 2131297052, "field 'tvIllegalTime'", TextView.class);
      target.tvIllegalAddress = Utils.findRequiredViewAsType(source, 2131297035, "field 'tvIllegalAddress'", TextView.class);
      target.tvIllegalDetail = Utils.findRequiredViewAsType(source, 2131297046, "field 'tvIllegalDetail'", TextView.class);
      target.lyIllegalRecordItem = Utils.findRequiredViewAsType(source, 2131296707, "field 'lyIllegalRecordItem'", LinearLayout.class);
      // isCheck is cast to the app's AnimCheckBox, so the view under this id must be that class or
      // a subclass of it.
      target.isCheck = Utils.findRequiredViewAsType(source, 2131296626, "field 'isCheck'", AnimCheckBox.class);
      target.tvIllegalStatus = Utils.findRequiredViewAsType(source, 2131297051, "field 'tvIllegalStatus'", TextView.class);
      target.tvIllegalBookStatus = Utils.findRequiredViewAsType(source, 2131297039, "field 'tvIllegalBookStatus'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      IllegalRecordSecondAdapter.MyViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target before the fields is what makes a repeated unbind throw instead of
         // passing silently.
         this.target = null;
         target.tvIllegalBill = null;
         target.tvIllegalType = null;
         target.tvIllegalTime = null;
         target.tvIllegalAddress = null;
         target.tvIllegalDetail = null;
         target.lyIllegalRecordItem = null;
         target.isCheck = null;
         target.tvIllegalStatus = null;
         target.tvIllegalBookStatus = null;
      }
   }
}
