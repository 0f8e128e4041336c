package com.selrario.iqraaly.main.activities

import arrow.core.Either
import arrow.core.ForOption
import arrow.core.Option
import arrow.typeclasses.MonadContinuation
import com.selrario.iqraaly.model.BookWithChapters

// The Either becomes an Option of an Option, so it is bound twice
private suspend fun MonadContinuation<ForOption, *>.bindBookWithChapters(either: Either<Throwable, Option<BookWithChapters>>): BookWithChapters = either.toOption().bind().bind()
