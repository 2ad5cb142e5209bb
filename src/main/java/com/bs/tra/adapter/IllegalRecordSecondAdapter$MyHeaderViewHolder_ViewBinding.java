/*
 * Binds the recordHead TextView of IllegalRecordSecondAdapter's header holder from the given view,
 * and unbind releases it. The lookup is required, so the header layout must contain that id as a
 * TextView; a second unbind throws IllegalStateException because the first sets target to null.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class IllegalRecordSecondAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
   public IllegalRecordSecondAdapter.MyHeaderViewHolder target;

   @UiThread
   public IllegalRecordSecondAdapter$MyHeaderViewHolder_ViewBinding(IllegalRecordSecondAdapter.MyHeaderViewHolder target, View source) {
      this.target = target;
      target.recordHead = Utils.findRequiredViewAsType(source, 2131296851, "field 'recordHead'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      IllegalRecordSecondAdapter.MyHeaderViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.recordHead = null;
      }
   }
}
