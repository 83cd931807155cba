/*
 * Hosts a MathPaletteView drawing pad with close, undo, redo and clear buttons. The activity
 * registers itself as the view's Callback, so onUndoRedoStatusChanged runs whenever the view
 * signals. Undo and redo are then enabled only while the view reports something to undo or redo.
 */
package com.ixtatix.telletec.scratchpaper

import android.os.Bundle
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_math_scratch_paper.*

/**
 * 草稿纸：在画板上演算，可撤销、恢复、清空
 */
class MathScratchPaperActivity : BaseActivity(), MathPaletteView.Callback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_math_scratch_paper)
        paletteView.setCallback(this)
        closeBtn.setOnClickListener { finish() }
        undoBtn.setOnClickListener { paletteView.undo() }
        redoBtn.setOnClickListener { paletteView.redo() }
        clearBtn.setOnClickListener { paletteView.clear() }
        // Syncs the buttons once at start, before any callback has fired.
        onUndoRedoStatusChanged()
    }

    override fun onUndoRedoStatusChanged() {
        undoBtn.isEnabled = paletteView.canUndo()
        redoBtn.isEnabled = paletteView.canRedo()
    }
}
