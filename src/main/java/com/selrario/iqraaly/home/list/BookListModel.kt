/*
 * Loads paged book lists of several kinds and caches each page in memory. getBookList runs inside
 * asyncTask, so it yields an IO that must still be run. It looks up the cache by a key made of
 * type name, page index and id. On a forced reload, or when the cached value is None, it first
 * drops every cached entry whose key starts with that type name, then fetches again. callAPI picks
 * the backend request for the type, stores the result under the key and returns it. History and
 * collection lists go through getBookListByBookId, which also saves the books through BookManager.
 * Each value pairs a page of books with a flag for whether another page follows.
 */
package com.selrario.iqraaly.home.list

import android.app.Application

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Tuple2
import arrow.effects.IO

import com.selrario.iqraaly.base.asyncTask
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.base.toBoolean
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

class BookListModel(val app: Application) {

    private val apiManager = APIManager.getApiManager(app, SchedulerProvider.getInstance())

    private val userManager = UserManager.getUserManager(app)
    private val accessToken = userManager.getAccessToken()

    /**
     * Insertion-ordered cache from getKey keys to page results. A stored None is treated as a miss
     * by getBookList.
     */
    private val data = linkedMapOf<String, Option<Tuple2<List<Book>, Boolean>>>()

    /**
     * name is the prefix of every cache key for the type, so it decides which entries a forced
     * reload clears.
     */
    sealed class BookListTypes(open val name: String) {
        object AllBooks : BookListTypes("all_books")
        object History : BookListTypes("history")
        object Category : BookListTypes("category")
        object Narrator : BookListTypes("narrator")
        object Writer : BookListTypes("author")
        object Search : BookListTypes("search")
        object Collection : BookListTypes("collection")
    }


    fun getBookList(index: String, force: Boolean, bookListType: BookListTypes, id: String = "none"): IO<Either<Throwable, Option<Tuple2<List<Book>, Boolean>>>> {

        return asyncTask {

            val key = getKey(index, bookListType.name, id)

            // A cached None counts as a miss: drop all cached pages of this list type and reload
            if (force || data[key] == None) {

                // Every page and id of this type is cleared, so forcing page 2 also discards a
                // cached page 1.
                data.keys.filter { key -> key.startsWith(bookListType.name) }.forEach { key ->
                    data.remove(key)
                }

                callAPI(index, bookListType, id)

            } else
                data[key] ?: callAPI(index, bookListType, id)
        }
    }


    private fun callAPI(index: String, bookListType: BookListTypes, id: String = "none"): Option<Tuple2<List<Book>, Boolean>> {

        val key = getKey(index, bookListType.name, id)

        data[key] = when (bookListType) {

            is BookListTypes.History -> {
                // History uses the collection request with myListens set to 1; the id is passed
                // through unchanged.
                getBookListByBookId(id, index, 1)
            }
            is BookListTypes.AllBooks -> {
                apiManager.getAllBooks(index)
            }
            is BookListTypes.Category -> {

                apiManager.getBooksForCategory(index, id)
            }
            is BookListTypes.Narrator -> {

                apiManager.getBooksForNarrator(id, index)
            }
            is BookListTypes.Writer -> {

                apiManager.getBooksForAuthor(id, index)
            }
            is BookListTypes.Search -> {

                // Blocks the background task until the search stream emits its first value.
                apiManager.searchForBooks(index, id).blockingFirst()
            }
            is BookListTypes.Collection -> {

                getBookListByBookId(id, index)
            }
        }

        // Falls back to None if nothing ended up stored under the key.
        return data[key] ?: None
    }


    private fun getBookListByBookId(id: String, index: String, myListens: Int? = null): Option<Tuple2<List<Book>, Boolean>> {


        // The request runs synchronously with execute(), and a null body becomes None.
        Option.fromNullable(

                apiManager.getBookListByCollectionId(id, index, myListens)
                        .execute().body()
        ).let {

            if (it is Some)
                it.t.let { bookListByBookId ->

                    if (bookListByBookId.code.isSuccess()) {

                        val manager = BookManager.getManager(app, SchedulerProvider.getInstance())

                        bookListByBookId.data?.let { data ->

                            manager.saveBookList(data.shows)

                            // The books are copied into a mutable list, and next is turned into
                            // the has-more-pages flag with toBoolean.
                            return Option.just(Tuple2(data.shows.toMutableList(), data.next.toBoolean()))
                        }

                    }
                }
        }

        return None
    }


    /**
     * Example: type "category", index "2", id "7" gives "category2|7"; page "1" of all books with
     * the default id gives "all_books1|none".
     */
    private fun getKey(index: String, bookListType: String, id: String) =
            "$bookListType$index|$id"


}
