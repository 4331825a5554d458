/*
 * Shows a fixed set of six joke categories, building each row from parallel arrays indexed by
 * adapter position: an icon, a title string resource, a category id, and a color picked from four.
 * onCreateViewHolder and onBindViewHolder hand off to createCategoryHolder and bindCategory, which
 * do the actual work. Tapping a row's card starts JokesActivity with that category's id, title
 * resource id and color resource id as extras.
 */
package in.lorvirio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.lorvirio.Activities.JokesActivity;
import in.lorvirio.R;

public class CategoryAdapter extends RecyclerView.Adapter {

  /**
   * iconResIds, titleResIds and categoryIds are parallel, so index i of each describes the same
   * category and they must keep the same order and at least getItemCount() entries.
   */
  int[] iconResIds = { R.drawable.ic_funny, R.drawable.ic_non_veg, R.drawable.ic_husband_wife,
      R.drawable.ic_teacher_stu, R.drawable.ic_father_son, R.drawable.ic_bf_gf };
  int[] titleResIds =
      { R.string.funny_jokes, R.string.non_veg_jokes, R.string.husband_wife_jokes,
          R.string.teacher_student_jokes, R.string.father_son_jokes, R.string.gf_bf_jokes };
  /**
   * The ids do not follow position order: position 1 sends "7" and position 2 sends "2".
   */
  String[] categoryIds = { "1", "7", "2", "3", "4", "5" };
  /**
   * Only four colors cover six rows, so bindCategory picks by position % 4. Position 4 reuses
   * index 0 and position 5 reuses index 1.
   */
  int[] colorResIds = { R.color.primary_blue, R.color.primary_red, R.color.primary_yellow,
      R.color.primary_green };
  private Context context;

  public CategoryAdapter(Context context) {
    this.context = context;
  }

  @Override public int getItemCount() {
    // This is fixed rather than taken from an array length, so raising it past the arrays' size
    // would throw ArrayIndexOutOfBoundsException in bindCategory.
    return 6;
  }

  /**
   * Only one view type exists, so it is ignored.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCategoryHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindCategory((CategoryHolder)viewHolder, i);
  }

  public void bindCategory(CategoryHolder holder, final int position) {

    holder.iconView.setImageResource(iconResIds[position]);
    // Icon and name tinting happens only on API 21 and above. On older versions the drawable and
    // the text keep their own colors.
    if (Build.VERSION.SDK_INT >= 21) {

      holder.iconView.setColorFilter(
          ContextCompat.getColor(context, colorResIds[position % 4]), PorterDuff.Mode.SRC_IN);
      holder.nameText.setTextColor(
          ContextCompat.getColor(context, colorResIds[position % 4]));
    }
    holder.nameText.setText(titleResIds[position]);
    // The listener captures the position given at bind time, so its extras describe the category
    // this holder was last bound to.
    holder.cardView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(context, JokesActivity.class);
        intent.putExtra("categoryId", categoryIds[position]);
        // The receiving activity gets an int string resource id for the name and a color resource
        // id, not resolved text or a color value.
        intent.putExtra("categoryName", titleResIds[position]);
        intent.putExtra("categoryColor", colorResIds[position % 4]);
        context.startActivity(intent);
      }
    });
  }

  public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {

    // Because the root is null, the row is inflated without layout params generated against the
    // RecyclerView parent.
    View view = View.inflate(context, R.layout.category_single_row, null);

    CategoryHolder holder = new CategoryHolder(view);
    return holder;
  }

  public class CategoryHolder extends RecyclerView.ViewHolder {

    private TextView nameText;
    private ImageView iconView;
    private CardView cardView;

    public CategoryHolder(View itemView) {
      super(itemView);
      nameText = (TextView)itemView.findViewById(R.id.categoryNameTV);

      iconView = (ImageView)itemView.findViewById(R.id.categoryIV);

      cardView = (CardView)itemView.findViewById(R.id.parentLayout);
    }
  }
}
