/*
 * Tab view that inflates its own layout and binds a TabModel's title and icon. Both use the
 * standard selected state: when selected they take the skin's sub2 color, otherwise the title text
 * color. The title comes from a string resource when the model has one, otherwise from its plain
 * name, and is hidden when neither exists.
 */
package app.gallery.preview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dradator.shopcore.model.TabModel;

import app.config.ColorIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.pages.SkinManager;

public class TabItemView extends ConstraintLayout {
    public ImageView iconView;
    public TextView titleView;

    public TabItemView(Context context) {
        super(context);
        inflate(context, LayoutIds.v_tab_item, this);
        iconView = findViewById(ViewIds.vt_iv_icon);
        titleView = findViewById(ViewIds.vt_tv_title);
        TextView countView = findViewById(ViewIds.vt_tv_count);
    }

    public void setData(TabModel model) {
        // Two entries: not-selected maps to the title color and selected maps to the skin color,
        // so selection alone switches the text color.
        ColorStateList cl = new ColorStateList(new int[][]{
            {-android.R.attr.state_selected},
            {android.R.attr.state_selected}},
            new int[]{ContextCompat.getColor(getContext(), ColorIds.text_color_title), SkinManager.getInstance().getSub2Color()});
        titleView.setTextColor(cl);
        // A non-zero resource id wins over the plain name.
        if (model.getNameId() != 0) {
            titleView.setText(getResources().getText(model.getNameId()));
            titleView.setVisibility(VISIBLE);
        }
        else {
            if (model.getName() != null && !model.getName().isEmpty()) {
                titleView.setText(model.getName());
                titleView.setVisibility(VISIBLE);
            }
            else {
                titleView.setVisibility(GONE);
            }
        }
        // With no positive icon id the view keeps whatever drawable it already had.
        if (model.getIcon() > 0) {
            final StateListDrawable drawable = new StateListDrawable();
            int selectedColor = SkinManager.getInstance().getSub2Color();
            // mutate gives each copy its own state, so tinting one copy does not recolor the other
            // or other users of the same resource.
            Drawable selectedIcon = getContext().getDrawable(model.getIcon()).mutate();
            selectedIcon.setTint(selectedColor);
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
            int normalColor = getContext().getColor(ColorIds.text_color_title);
            Drawable normalIcon = getContext().getDrawable(model.getIcon()).mutate();
            normalIcon.setTint(normalColor);
            // The empty state set matches every state, so it must come after the selected entry; a
            // StateListDrawable uses the first match.
            drawable.addState(new int[]{}, normalIcon);
            iconView.setImageDrawable(drawable);

        }
    }
}
