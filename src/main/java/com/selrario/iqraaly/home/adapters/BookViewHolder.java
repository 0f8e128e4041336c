/*
 * Holds one book row in a RecyclerView: the constructors find the row's views, setBook fills them
 * from a Book, and a click on the row container posts that Book on the shared bus and logs an
 * open-book event. setBook must run before any click, because onClick reads the book it stored.
 * The list and collection names given at construction are passed through to the event logger.
 */
package com.selrario.iqraaly.home.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.base.ExtenstionsKt;
import com.selrario.iqraaly.bus.BusInstance;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.model.Book;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * View holder class to hold the book view
 */
public class BookViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {

	private Context context;
	private final ImageView bookPicture, paid, loadingView;
	private final IqraalyTextView bookTitle;
	public final IqraalyTextView author;
	private final AppCompatRatingBar bookRating;
	private final IqraalyTextView rateText;
	private Book book;
	private final EventLogger eventLogger;
	private final String listName;
	private final String HTTP_PROTOCOL = "http";

	final RequestOptions ro = new RequestOptions();
	private String textToMark = null;

	/**
	 * Replaced only by the five-argument constructor; onClick passes it to the logger.
	 */
	private String collectionName = "";
	/**
	 * Constructor for the view holder to initialize all its UI
	 *
	 * @param itemView inflated item view
	 */
	public BookViewHolder(Context context,
	                      @NonNull View itemView,
	                      final String listName) {
		super(itemView);
		this.context = context;
		bookPicture = itemView.findViewById(R.id.book_cover_round);
		bookTitle = itemView.findViewById(R.id.book_name);
		author = itemView.findViewById(R.id.author_name);
		paid = itemView.findViewById(R.id.paid_icon);
		bookRating = itemView.findViewById(R.id.book_rating);
		rateText = itemView.findViewById(R.id.rate_text);
		loadingView = itemView.findViewById(R.id.book_card_loading);
		ConstraintLayout container =
				itemView.findViewById(R.id.book_item_container);
		// Clicks anywhere on the item container route to onClick below, so the whole row is the
		// tap target.
		container.setOnClickListener(this);

		eventLogger = EventLogger.getInstance(context);
		this.listName = listName;
	}

	public BookViewHolder(Context  context,
	                      @NonNull View itemView,
	                      final String listName,
	                      String textToMark,
	                      String collectionName) {
		this(context,itemView,listName);
		this.textToMark = textToMark;
		this.collectionName = collectionName;
	}

	/**
	 * Set the book to the book holder
	 *
	 * @param book book to set
	 */
	public void setBook(Book book, String textToHighlight) {
		bookTitle.setText(book.getName());
		author.setText("- " + book.getAuthor());
		bookPicture.setContentDescription(book.getName());
		ExtenstionsKt.loadAsyncImage(bookPicture, book.getCover(),loadingView);

		// The paid icon is shown when isPaid() is "0" and hidden, keeping its space, otherwise.
		if (book.isPaid().equals("0")) {
			paid.setVisibility(View.VISIBLE);
		} else {
			paid.setVisibility(View.INVISIBLE);
		}
		this.book = book;
		// A null rate is drawn as zero stars.
		bookRating.setRating(book.getRate()!=null?book.getRate().floatValue():0.0F);
		// Formats with the ar-EG locale's digits and separators; NumberFormat's default of three
		// fraction digits turns a rate of 3.14159 into 3.142 in that locale, and a null rate into
		// 0.
		rateText.setText(NumberFormat
				.getInstance(new Locale("ar","EG"))
				.format(book.getRate() != null?book.getRate().floatValue():0.0));
		// The rating and its text appear only for a non-null, non-zero rate; INVISIBLE rather than
		// GONE keeps the space they occupy in the row.
		if(book.getRate()!= null && book.getRate().doubleValue() != 0.0) {
			rateText.setVisibility(View.VISIBLE);
			bookRating.setVisibility(View.VISIBLE);
		}else {
			rateText.setVisibility(View.INVISIBLE);
			bookRating.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * On clicking the item, navigate to the about screen
	 * and log the open book event
	 */
	@Override
	public void onClick(View view) {
		// Posts the book before logging; the event records isPaid() equal to "1" as its paid flag.
		goToAbout();
		eventLogger.logOpenBookEvent(book.getName(),
				book.isPaid().equals("1"),
				this.listName,this.collectionName);
	}

	/**
	 * Posts the selected book on the bus to navigate
	 * to the about screen
	 */
	private void goToAbout() {
		BusInstance.INSTANCE.getBus().post(book);
	}
}
