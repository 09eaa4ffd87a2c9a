/*
 * Binds one chat message into a MessageView: text with clickable links, the time, an optional
 * attachment and an asynchronous link preview. bind resets the preview and stores the message, and
 * setupContentText sends the first detected link to a shared AsyncParseExecutor. The executor
 * later calls onParsed or onParseError on every registered holder, and each holder acts only if
 * the link still matches its own firstLink, reading the result back from
 * AsyncParseExecutor.memoryCache. Every click and long-click listener first goes through
 * callOnActionModeClickIfNeeded, so in action mode each tap becomes a selection click; otherwise
 * the listeners notify messageActionsListener when it is set.
 */
package com.jalberix.chat.viewholder

import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.chat.Link
import com.jalberix.chat.OnMessageActionsListener
import com.jalberix.chat.R
import com.jalberix.chat.findHyperlinks
import com.jalberix.chat.makeClickableText
import com.jalberix.chat.notNull
import com.jalberix.chat.setVisibility
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.attachpanel.DefaultIconConverter
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.images.GlideImagesLoader
import com.jalberix.chat.images.ImagesLoader
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.linkpreview.transport.OnLinkParsedListener
import com.jalberix.chat.views.LinkPreview
import com.jalberix.chat.views.MessageView

import java.util.Date

open class MessageViewHolder(private val v: MessageView) : RecyclerView.ViewHolder(v), Bindable<ChatMessage<*>>, OnLinkParsedListener {

    /**
     * lateinit, so click listeners and setPositionState must only run after the first bind;
     * isMessageInitialized guards the comparison in bind.
     */
    lateinit var message: ChatMessage<*>

    private var isMessageInitialized = false

    var messageActionsListener: OnMessageActionsListener? = null
    var actionModeState: ActionModeState? = null

    private val linkPreview: LinkPreview = v.findViewById<View>(R.id.linkPreview) as LinkPreview

    private val imagesLoader: ImagesLoader = GlideImagesLoader()

    /**
     * Cleared on every rebind, so a late callback for the previous message's link finds no match.
     */
    internal var firstLink: Link? = null

    init {
        v.setOnClickListener(MessageClicksListener())
        linkPreview.setOnClickListener(LinkClicksListener())
        val longClickListener = LongClickListener()
        v.pictureImageView.setOnLongClickListener(longClickListener)
        v.keyValueTextView.setOnLongClickListener(longClickListener)
        v.setOnLongClickListener(longClickListener)
        linkPreview.setOnLongClickListener(longClickListener)
    }

    override fun bind(data: ChatMessage<*>) {
        // Skips the rebind only when a message is already bound, it equals the new data, and its
        // type is a different instance; every other case rebuilds the whole row.
        when (isMessageInitialized && data == message && data.type !== message.type) {
            true -> {
                return
            }
            else -> {
                // Clearing firstLink and hiding the preview first keeps a recycled holder from
                // showing the previous message's preview while the new parse is pending.
                firstLink = null
                linkPreview.reset()
                setVisibility(false, linkPreview)

                message = data

                isMessageInitialized = true

                setupContentText()

                // Formats the timestamp with the device's 12- or 24-hour time setting.
                val dateText = DateFormat.getTimeFormat(itemView.context).format(Date(message.time))

                v.setDateText(dateText)

                bindAttachment(message.attachment)
                bind()
            }
        }
    }

    private fun setupContentText() {
        // Empty text hides the text view; link detection still runs on it and finds nothing.
        setVisibility(message.text.length > 0, v.messageTextView)
        val links = findHyperlinks(message.text)
        if (!links.isEmpty()) {
            v.setMessageText(makeClickableText(
                    v.context,
                    message.text,
                    getLinkColor(),
                    links
            ))
            // Only links[0] is recorded and parsed, so a message with several links shows at most
            // one preview.
            val firstLink = links[0]
            this.firstLink = firstLink
            parseExecutor.parse(firstLink.text)
        } else {
            v.setMessageText(message.text)
        }
    }

    @ColorRes open fun getLinkColor(): Int {
        return R.color.link
    }

    /**
     * A null attachment hides both attachment views. An IMAGE with a non-empty value loads into
     * the picture view. Any other attachment shows the key-value row with its converted icon, and
     * the key text is set only when the converter returns an icon.
     */
    private fun bindAttachment(a: Attachment?) {
        if (a == null) {
            setVisibility(false, v.keyValueTextView, v.pictureImageView)
            return
        }
        // The listeners are reattached on every bind that has an attachment, and at click time
        // they read message.attachment rather than the parameter a.
        val clickListener = AttachmentClicksListener()
        v.pictureImageView.setOnClickListener(clickListener)
        v.keyValueTextView.setOnClickListener(clickListener)
        if (a.type === AttachmentType.IMAGE && a.value.length > 0) {
            imagesLoader.load(a.value, v.pictureImageView)
            setVisibility(false, v.keyValueTextView)
            setVisibility(true, v.pictureImageView)
        } else {
            if (a.type === AttachmentType.SOS && a.value.length > 0) {
            }
            setVisibility(false, v.pictureImageView)
            setVisibility(true, v.keyValueTextView)
            v.keyValueTextView.setValueVisibility(View.GONE)
            val icon = DefaultIconConverter().convert(a.type)
            if (icon != null) {
                v.keyValueTextView.setIcon(icon)
                v.keyValueTextView.setKey(a.value)
            }
        }
    }

    protected fun bind() {}

    open fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {}

    /**
     * Shows or clears the selection check on the row.
     */
    fun toggleActionMode(isSelected: Boolean) {
        v.check(isSelected)
    }

    private inner class MessageClicksListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (callOnActionModeClickIfNeeded()) {
                return
            }

            messageActionsListener.notNull {
                if (message.state === MessageState.FAILED) {
                    it.onMessageErrorStateClick(message, adapterPosition)
                } else {
                    it.onMessageClick(message, adapterPosition)
                }
            }
        }
    }

    private inner class LinkClicksListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (callOnActionModeClickIfNeeded()) {
                return
            }

            messageActionsListener.notNull {
                it.onLickPreviewClick(firstLink!!, adapterPosition)
            }
        }
    }

    protected inner class AttachmentClicksListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (callOnActionModeClickIfNeeded()) {
                return
            }

            messageActionsListener.notNull {
                it.onMessageAttachmentClick(message, message.attachment)
            }
        }
    }

    /**
     * Returns false only when neither action mode nor a listener handled the press, which lets the
     * view fall back to its default long-press behavior.
     */
    private inner class LongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            var handled = callOnActionModeClickIfNeeded()
            if (!handled) {
                messageActionsListener.notNull {
                    it.onMessageLongClick(message, adapterPosition)
                    handled = true
                }
            }
            return handled
        }
    }

    /**
     * Action mode needs both a state whose isActionMode is true and a listener; the tap is then
     * reported as a selection and consumed, so a tap during selection never opens the message.
     */
    private fun callOnActionModeClickIfNeeded(): Boolean {
        val actionModeState = actionModeState
        val actionsListener = messageActionsListener
        if (actionModeState != null && actionsListener != null && actionModeState.isActionMode) {
            actionsListener.onActionModeMessageClick(message, adapterPosition)
            return true
        }
        return false
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the init block
     * that registers the listener must stay below this declaration.
     */
    private val parseExecutor = AsyncParseExecutor.getInstance(v.context.applicationContext)

    init {
        // Every holder registers with the shared executor, so each one receives callbacks for
        // every parsed link.
        parseExecutor.addListener(this)
    }

    override fun onParsed(link: String) {
        // Nothing happens if the cache has no entry for the link or the response has no webPage.
        AsyncParseExecutor.memoryCache.get(link)?.let {
            val webPage = it.webPage
            if (webPage != null && firstLink?.text == link) {
                setVisibility(true, linkPreview)
                setTextOrHide(linkPreview.hostTextView, webPage.host)
                setTextOrHide(linkPreview.titleTextView, webPage.title)
                setTextOrHide(linkPreview.descriptionTextView, webPage.description)
                loadImageOrHide(linkPreview.faviconImageView, webPage.faviconUrl)
                loadImageOrHide(linkPreview.contentImageView, webPage.contentImageUrl)
            }
        }
    }

    override fun onParseError(link: String) {
        // Only the holder whose current first link failed hides its preview.
        if (firstLink?.text == link) {
            Log.e("PARSE_ERROR", link)
            setVisibility(false, linkPreview)
        }
    }

    /**
     * A null or blank value, such as "  ", hides the view instead of showing empty text.
     */
    private fun setTextOrHide(textView: TextView, value: String?) {
        val isEmpty = value.isNullOrBlank()
        setVisibility(!isEmpty, textView)
        if (!isEmpty) {
            textView.text = value
        }
    }

    private fun loadImageOrHide(imageView: ImageView, value: String?) {
        val isEmpty = value.isNullOrBlank()
        setVisibility(!isEmpty, imageView)
        if (!isEmpty) {
            // The blank check above has already ruled out null, so the !! holds here.
            imagesLoader.load(value!!, imageView)
        }
    }

}
