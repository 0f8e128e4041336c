package com.selrario.iqraaly.main.activities

import arrow.core.Either
import arrow.core.ForOption
import arrow.core.Option
import arrow.typeclasses.MonadContinuation
import com.selrario.iqraaly.model.Book

// The Either becomes an Option of an Option, so it is bound twice
private suspend fun MonadContinuation<ForOption, *>.bindChapter(either: Either<Throwable, Option<Book>>): Book = either.toOption().bind().bind()
