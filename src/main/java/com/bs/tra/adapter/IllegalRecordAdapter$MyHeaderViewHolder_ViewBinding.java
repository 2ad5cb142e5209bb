/*
 * Connects the header holder's recordHead field to the TextView that the constructor finds in the
 * given view, and unbind releases it. Unbind clears target before the field, so it works once; a
 * second call finds target null and throws IllegalStateException.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class IllegalRecordAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
   public IllegalRecordAdapter.MyHeaderViewHolder target;

   @UiThread
   public IllegalRecordAdapter$MyHeaderViewHolder_ViewBinding(IllegalRecordAdapter.MyHeaderViewHolder target, View source) {
      this.target = target;
      target.recordHead = Utils.findRequiredViewAsType(source, 2131296851, "field 'recordHead'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      IllegalRecordAdapter.MyHeaderViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.recordHead = null;
      }
   }
}
