/*
 * Hosts a StudentKnowledgePointFragment inside a wrapper layout and passes it the url and question
 * id from this fragment's arguments. createInstance packs the values into the arguments Bundle,
 * using fallback numbers for nulls. onViewCreated reads them back and places the child into
 * fl_container. onDestroyView removes that same child, which is kept in currentFragment between
 * the two callbacks.
 */
package com.lorvavik.phone.student.module.find.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorvavik.phone.student.module.find.R

class StudentKnowledgePointWrapFragment : Fragment() {

    var url: String? = null
    var questionId: Long? = null
    var color:Int? = null
    var currentFragment: Fragment? = null

    companion object{
        fun createInstance(url: String? = null, questionId: Long?, color:Int? = null): Fragment {
            return StudentKnowledgePointWrapFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    // A null question id is stored as 0 and a null color as -1, so later readers
                    // cannot tell an absent value from those numbers.
                    putLong("questionId", questionId ?: 0)
                    putInt(
                        "color",
                        color ?: -1
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against container.
        return LayoutInflater.from(context).inflate(
            R.layout.student_knowledge_wrap_container,
            null,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A url stored as null comes back as null and becomes an empty string here.
        url = arguments?.getString("url") ?: ""
        questionId = arguments?.getLong("questionId") ?: 0
        color = arguments?.getInt("color") ?: -1

        currentFragment = StudentKnowledgePointFragment.createInstance(url, questionId)
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved;
        // the tag lets findFragmentByTag locate the child.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, currentFragment!!,"StudentKnowledgePointFragment").commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

}
