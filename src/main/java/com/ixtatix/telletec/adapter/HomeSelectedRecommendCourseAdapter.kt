/*
 * Binds recommended-course cards in a RecyclerView, one per Recommend, using the list, layout
 * inflater and context from BaseRecyclerAdapter. onCreateViewHolder inflates the card, and
 * onBindViewHolder fills it with the title (with a badge on the first card only), introduction,
 * time, price or free label, sign-up count and up to three teacher avatars with names. setVisible
 * shows or hides the three teacher slots together, driven by the number of teachers. A click on
 * the card opens a course page chosen by the course type.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telletec.commom.bean.Recommend
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.activity.CoursePackageActivity

class HomeSelectedRecommendCourseAdapter(context: Context, content: List<Recommend>?) :
    BaseRecyclerAdapter<Recommend, RecyclerView.ViewHolder>(context, content) {
    /**
     * attachToRoot is false so the RecyclerView adds the card itself; the parent is still passed
     * so the layout's params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(
                R.layout.home_subject_selected_recommend_course_item,
                parent,
                false
            )
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding is skipped when the entry at this position is null.
        val recommend = list[position]
        recommend?.let {
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).visibility =
                    View.VISIBLE
                // Leading spaces leave room for the badge shown on the first item
                holder.itemView.findViewById<TextView>(R.id.title).text =
                    "        ${recommend.name}"
            } else {
                // Holders are recycled, so a card that once sat at position 0 would keep its badge
                // and padded title unless this branch resets both.
                holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.title).text =
                    recommend.name
            }
            holder.itemView.findViewById<TextView>(R.id.contentTv).text =
                recommend.introduction
            // A null course time shows as an empty string instead of leaving the previous row's
            // text in place.
            holder.itemView.findViewById<TextView>(R.id.timeTv).text =
                recommend.courseTime ?: ""
            // The card is free when isFree is 1 or the price string is "0" or empty; otherwise the
            // price gets a yuan sign, so price "99" shows "¥99".
            if (recommend.isFree == 1 || recommend.price == "0" || recommend.price == "") {
                holder.itemView.findViewById<TextView>(R.id.priceTv).text = "免费"
            } else {
                holder.itemView.findViewById<TextView>(R.id.priceTv).text =
                    "¥${recommend.price}"
            }
            // The sign-up count is put before a fixed suffix, so checkinCount 12 gives "12人已报名".
            holder.itemView.findViewById<TextView>(R.id.numStudy).text =
                "${recommend.checkinCount}人已报名"
            // When teacherList is null, neither the teacher slots nor their visibility are
            // touched.
            recommend.teacherList?.let { teacherList ->
                if (teacherList.isNotEmpty()) {
                    // Only indices 0, 1 and 2 map to a slot (avatarImg/authorTv, then the Two and
                    // Three views), and later teachers match no branch.
                    for (i in teacherList.indices) {
                        when (i) {
                            0 -> {
                                // The image is cropped to fill the view and its corners are
                                // rounded with radius 80, and the launcher icon shows while
                                // loading and on error.
                                Glide.with(context)
                                    .load(teacherList[i].avatar)
                                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(80)))
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher)
                                    .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))
                                holder.itemView.findViewById<TextView>(R.id.authorTv).text =
                                    teacherList[i].name
                            }

                            1 -> {
                                Glide.with(context)
                                    .load(teacherList[i].avatar)
                                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(80)))
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher)
                                    .into(holder.itemView.findViewById<ImageView>(R.id.avatarImgTwo))
                                holder.itemView.findViewById<TextView>(R.id.authorTvTwo).text =
                                    teacherList[i].name
                            }

                            2 -> {
                                Glide.with(context)
                                    .load(teacherList[i].avatar)
                                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(80)))
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher)
                                    .into(holder.itemView.findViewById<ImageView>(R.id.avatarImgThree))
                                holder.itemView.findViewById<TextView>(R.id.authorTvThree).text =
                                    teacherList[i].name
                            }
                        }
                    }
                }
                // Visibility follows the count, so two teachers give VISIBLE, VISIBLE, GONE and
                // the unused third slot is hidden. A list longer than three matches no branch and
                // leaves visibility as it is.
                when (teacherList.size) {
                    0 -> setVisible(holder.itemView, View.GONE, View.GONE, View.GONE)
                    1 -> setVisible(holder.itemView, View.VISIBLE, View.GONE, View.GONE)
                    2 -> setVisible(holder.itemView, View.VISIBLE, View.VISIBLE, View.GONE)
                    3 -> setVisible(
                        holder.itemView,
                        View.VISIBLE,
                        View.VISIBLE,
                        View.VISIBLE
                    )

                    else -> {}
                }
            }
            // Type 1 opens CoursePackageActivity and any other type opens CourseDetailActivity.
            // Both receive the course name as "title" and its id as "id".
            holder.itemView.setOnClickListener {
                val intent = Intent()
                if (recommend.type  == 1) {
                    intent.setClass(context, CoursePackageActivity::class.java)
                } else {
                    intent.setClass(context, CourseDetailActivity::class.java)
                }
                intent.putExtra("title", recommend.name)
                intent.putExtra("id", recommend.id)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Gives each slot's avatar and name the same visibility, so one, two and three control the
     * first, second and third teacher.
     */
    private fun setVisible(
        view: View,
        one: Int,
        two: Int,
        three: Int
    ) {
        view.findViewById<ImageView>(R.id.avatarImg).visibility = one
        view.findViewById<TextView>(R.id.authorTv).visibility = one

        view.findViewById<ImageView>(R.id.avatarImgTwo).visibility =
            two
        view.findViewById<TextView>(R.id.authorTvTwo).visibility = two

        view.findViewById<ImageView>(R.id.avatarImgThree).visibility =
            three
        view.findViewById<TextView>(R.id.authorTvThree).visibility =
            three
    }
}
