/*
 * Fragment screen that logs its item id, type and nickname through BT_debugger, then inflates the
 * cm_cmmenu layout and returns it as is.
 */
package com.ixtero;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CM_cmMenu extends BT_fragment {

     public CM_cmMenu() {

     }
     
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
     Bundle savedInstanceState) {
          
          BT_debugger.showIt( this.fragmentName+":onCreateView JSON itemId: \""+screenData.getItemId()+"\" itemType: \""+screenData.getItemType()+"\" itemNickname: \""+screenData.getItemNickname()+"\"" );
          // With attachToRoot false, the container attaches the returned view itself.
          View thisScreensView = inflater.inflate(R.layout.cm_cmmenu, container, false );

          
          return thisScreensView;
     }


     
     
}
