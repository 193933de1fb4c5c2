package com.torlanix.px.selectstore

import androidx.appcompat.app.AppCompatActivity

/** Where the member picks a retail store. */
class SelectRetailStoreActivity : AppCompatActivity()
