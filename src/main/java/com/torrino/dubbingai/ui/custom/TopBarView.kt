/*
 * A top bar view that inflates a layout with a left image, a centre title and a right text view,
 * then fills them from XML attributes. After construction, callers change the bar through the
 * setters, which show or hide the left image and the right text depending on the resource id or
 * text passed in. The left image and right text share one click listener, and the companion
 * exposes their two view ids as Java fields.
 */
package com.torrino.dubbingai.ui.custom

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torrino.dubbingai.R

class TopBarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    lateinit var mCenterTitle: TextView
    lateinit var mLeftImageView: ImageView
    lateinit var mRightTextView: TextView

    companion object {
        @JvmField
        val leftImageId = R.id.left_image
        @JvmField
        val rightTextId = R.id.right_text
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.top_bar, this)

        mLeftImageView = findViewById(leftImageId)
        mCenterTitle = findViewById(R.id.center_title)
        mRightTextView = findViewById(rightTextId)

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView)
        // When the attribute is absent, the left icon falls back to default_left_icon, so the left
        // image shows unless the layout sets no_icon.
        val leftSrc: Int = typedArray.getResourceId(R.styleable.TopBarView_LeftIcon, R.drawable.default_left_icon)
        setLeftIcon(leftSrc)
        val rightSrc: Int  = typedArray.getResourceId(R.styleable.TopBarView_RightIcon, R.drawable.no_icon)
        // The right side shows either an icon or text, never both from XML: RightText and its
        // colour are read only when RightIcon is missing or equal to no_icon.
        if (rightSrc != R.drawable.no_icon) {
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightSrc, 0)
        }else {
            mRightTextView.text = typedArray.getText(R.styleable.TopBarView_RightText)
            mRightTextView.setTextColor(typedArray.getColor(R.styleable.TopBarView_RightTextColor, Color.WHITE))
        }
        mCenterTitle.text = typedArray.getText(R.styleable.TopBarView_Title)
        mCenterTitle.setTextColor(typedArray.getColor(R.styleable.TopBarView_TitleColor, Color.WHITE))
        // Recycling must come after every read, since the typed array cannot be used once it is
        // recycled.
        typedArray.recycle()
    }

    fun setClickListener(onClickListener: OnClickListener?) {
        mLeftImageView.setOnClickListener(onClickListener)
        mRightTextView.setOnClickListener(onClickListener)
    }

    fun setLeftIcon(iconRes: Int) {
        // Both no_icon and 0 hide the image. setImageResource is still called with the id, so a
        // hidden image keeps that resource.
        if (iconRes == R.drawable.no_icon || iconRes == 0) {
            mLeftImageView.visibility = View.GONE
        } else {
            mLeftImageView.visibility = View.VISIBLE
        }
        mLeftImageView.setImageResource(iconRes)
    }

    fun setRightIcon(iconRes: Int) {
        // When hidden, the right view keeps any drawable and text it already had; only a real id
        // replaces the end drawable.
        if (iconRes == R.drawable.no_icon || iconRes == 0) {
            mRightTextView.visibility = View.GONE
        } else {
            mRightTextView.visibility = View.VISIBLE
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
        }
    }

    fun setTitle(title: String?) {
        mCenterTitle.text = title
    }

    fun setTitleColor(color: Int) {
        mCenterTitle.setTextColor(color)
    }

    fun setRightText(text: String?) {
        updateRightText(text, 0)
    }

    fun setRightColor(color: Int) {
        mRightTextView.setTextColor(color)
    }

    /**
     * The view is visible only for non-blank text, so null or "  " hides it while still storing
     * that text. A colour of 0 leaves the current colour, which is how setRightText keeps it.
     */
    fun updateRightText(text: String?, color: Int) {
        if (text?.isNotBlank() == true) {
            mRightTextView.visibility = View.VISIBLE
        } else {
            mRightTextView.visibility = View.GONE
        }
        mRightTextView.text = text
        if (color != 0)
            mRightTextView.setTextColor(color)
    }
}
