package app.sections4
