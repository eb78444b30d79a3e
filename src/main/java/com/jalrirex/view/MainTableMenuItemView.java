/*
 * One cell of a menu bar: a label and an icon inflated from gridview_item_main and filled from a
 * Block.MenusEntity. initView stores the entity and index and draws the cell; setViewSelect later
 * redraws it from the stored entity, switching label colour and icon between the selected and
 * default looks. Icons are loaded by the shared ImageLoader from local files.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.api.Constants;
import com.jalrirex.model.Block;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ocean.util.FileTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

public class MainTableMenuItemView extends BaseFrameLayout {

    public  TextView text;
    public  ImageView img;
    /**
     * Position of this cell in its menu; MainTableMenuView uses it as the index into both its menu
     * list and its child views.
     */
    public  int id;
    private Context mContext = null;

    public LayoutInflater inflater;

    public Block.MenusEntity menu;


    public MainTableMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainTableMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * Only this constructor sets mContext and inflates the layout, so initView and setViewSelect
	 * need an instance built with it.
	 */
	public MainTableMenuItemView(Context ctx) {
		super(ctx);
        this.mContext = ctx;
		LayoutInflater inflater=LayoutInflater.from(ctx);
		inflater.inflate(R.layout.gridview_item_main, this);
		text = (TextView) findViewById(R.id.gridview_text);
		img = (ImageView) findViewById(R.id.gridview_img);

	}

    public  void initView(Block.MenusEntity menu, boolean isSelect, int id) {
        this.menu = menu;
        this.id = id;
        text.setText(menu.getName());
        String icon = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon(), Constants.iconDirSuffix);
        String icon_select = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon_selected(), Constants.iconDirSuffix);
        if (isSelect){
            text.setTextColor(mContext.getResources().getColor(R.color.menu_select));
            ImageLoader.getInstance().displayImage(icon_select, img, CustomApplication.blankImageOptions);
        } else {
            ImageLoader.getInstance().displayImage(icon, img, CustomApplication.blankImageOptions);
            text.setTextColor(mContext.getResources().getColor(R.color.menu_default));
        }
    }

    /**
     * Needs initView to have run first, since it reads the stored menu.
     */
    public  void setViewSelect(boolean isSelect) {
        text.setText(menu.getName());
        String icon = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon(), Constants.iconDirSuffix);
        String icon_select = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon_selected(), Constants.iconDirSuffix);
        if (isSelect){
            text.setTextColor(mContext.getResources().getColor(R.color.menu_select));
            ImageLoader.getInstance().displayImage(icon_select, img, CustomApplication.blankImageOptions);
        } else {
            ImageLoader.getInstance().displayImage(icon, img, CustomApplication.blankImageOptions);
            text.setTextColor(mContext.getResources().getColor(R.color.menu_default));
        }
    }

}
