package com.selrario.iqraaly.main.activities

import arrow.core.Either
import arrow.core.ForOption
import arrow.core.Option
import arrow.typeclasses.MonadContinuation
import com.selrario.iqraaly.model.Book

// Binds the Option of the result, then the inner Option, yielding the book itself
suspend fun MonadContinuation<ForOption, *>.openPlayerBook(either: Either<Throwable, Option<Book>>) =
    either.toOption().bind().bind()
