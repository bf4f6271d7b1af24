package ir.cyritro.app.screens
